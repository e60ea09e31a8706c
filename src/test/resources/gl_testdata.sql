-- 测试数据：一个小账套。新的数据追加在后，不改已用的数据。
INSERT INTO t_bos_org VALUES (1, 'org-01', '组织01', TRUE), (2, 'org-02', '组织02', TRUE), (3, 'org-03', '虚体组织03', FALSE);
INSERT INTO t_bd_accountbookstype VALUES (1, '100001', '主账簿');
INSERT INTO t_bd_currency VALUES (1, 'CNY', '人民币'), (2, 'USD', '美元');
INSERT INTO t_bd_periodtype VALUES (1, '001', '自然年度');
INSERT INTO t_bd_period VALUES
(202401, '202401', '2024年1期', 1, 2024, 1, '2024-01-01', '2024-01-31'),
(202402, '202402', '2024年2期', 1, 2024, 2, '2024-02-01', '2024-02-29'),
(202403, '202403', '2024年3期', 1, 2024, 3, '2024-03-01', '2024-03-31'),
(202404, '202404', '2024年4期', 1, 2024, 4, '2024-04-01', '2024-04-30'),
(202405, '202405', '2024年5期', 1, 2024, 5, '2024-05-01', '2024-05-31'),
(202406, '202406', '2024年6期', 1, 2024, 6, '2024-06-01', '2024-06-30'),
(202407, '202407', '2024年7期', 1, 2024, 7, '2024-07-01', '2024-07-31'),
(202408, '202408', '2024年8期', 1, 2024, 8, '2024-08-01', '2024-08-31'),
(202409, '202409', '2024年9期', 1, 2024, 9, '2024-09-01', '2024-09-30'),
(202410, '202410', '2024年10期', 1, 2024, 10, '2024-10-01', '2024-10-31'),
(202411, '202411', '2024年11期', 1, 2024, 11, '2024-11-01', '2024-11-30'),
(202412, '202412', '2024年12期', 1, 2024, 12, '2024-12-01', '2024-12-31');
INSERT INTO t_bd_accounttable VALUES (1, '0001', '科目表');
INSERT INTO t_bd_accountview (fid, fmasterid, fnumber, fname, faccounttableid, fdc, fisleaf, faccheck, fstartdate, fenddate) VALUES
(1001, 1001, '1001', '库存现金', 1, 1, TRUE, FALSE, '2000-01-01', '2999-12-31'),
(1122, 1122, '1122', '应收账款', 1, 1, TRUE, TRUE, '2000-01-01', '2999-12-31'),
(2202, 2202, '2202', '应付账款', 1, -1, TRUE, FALSE, '2000-01-01', '2999-12-31'),
(6001, 6001, '6001', '主营业务收入', 1, -1, TRUE, FALSE, '2000-01-01', '2999-12-31');
INSERT INTO t_bos_entityobject VALUES (1, 'bd_customer', '客户');
INSERT INTO t_bd_asstacttype (fid, fnumber, fname, fflexfield, fvaluetype, fvaluesourceid) VALUES (1, '0001', '客户', 'f000001', '1', 1);
INSERT INTO t_bd_customer VALUES (101, 101, 'C001', '客户一', 1), (102, 102, 'C002', '客户二', 1), (103, 103, 'C003', '客户三', 1);
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fperiodtypeid, fstartperiodid, fcurperiodid, fbasecurrencyid) VALUES
(1, 1, 1, 1, 1, 202401, 202401, 1), (2, 2, 1, 1, 1, 202401, 202401, 1), (3, 3, 1, 1, 1, 202401, 202401, 1);
-- 用户1在org-01、org-02上的总账权限，org-03上没有
INSERT INTO t_perm_userperm (fuserid, forgid, fentity, fpermitem)
SELECT 1, o.fid, p.fentity, p.fpermitem FROM t_bos_org o, (VALUES ('gl_initbalance', '4730fc9f000005ae'),
    ('gl_initbalance', '4730fc9f000006ae'), ('gl_initcashflowitem', '47150e89000000ac'),
    ('gl_initcashflowitem', '4715e1f1000000ac'), ('gl_voucherbreakpoint', '0KVV7K8G7=01'),
    ('gl_webapi', '47150e89000000ac')) p(fentity, fpermitem) WHERE o.fid IN (1, 2);
-- 核算维度组合：1 客户C001，2 客户C002，3 客户C003
INSERT INTO t_gl_assgrp VALUES (1, 'f000001', 101), (2, 'f000001', 102), (3, 'f000001', 103);
-- 期末结账：org-61 的凭证均已审核，org-62 有一张未审核凭证；两账簿已结束初始化
INSERT INTO t_bos_org VALUES (61, 'org-61', '组织61', TRUE), (62, 'org-62', '组织62', TRUE);
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fperiodtypeid, fstartperiodid, fcurperiodid, fbasecurrencyid, fisendinit) VALUES
(61, 61, 1, 1, 1, 202401, 202401, 1, TRUE), (62, 62, 1, 1, 1, 202401, 202401, 1, TRUE);
INSERT INTO t_gl_voucher VALUES (6001, 61, 1, 202401, '0001', '2024-01-10', '2024-01-10', 'C'),
(6002, 62, 1, 202401, '0001', '2024-01-10', '2024-01-10', 'C'), (6003, 62, 1, 202401, '0002', '2024-01-20', '2024-01-20', 'B');
-- org-01期初余额平衡；org-31账簿期初不平衡，org-32无账簿，org-33已结束初始化且当前期间晚于启用期间
INSERT INTO t_bos_org VALUES (31, 'org-31', '组织31', TRUE), (32, 'org-32', '组织32', TRUE), (33, 'org-33', '组织33', TRUE);
INSERT INTO t_gl_initbalance (fid, forgid, fbooktypeid, faccountid, fcurrencyid, fbeginfor, fbeginlocal) VALUES
(3001, 1, 1, 1001, 1, 1000, 1000), (3002, 1, 1, 6001, 1, -1000, -1000), (3003, 31, 1, 1001, 1, 500, 500);
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fperiodtypeid, fstartperiodid, fcurperiodid, fbasecurrencyid, fisendinit) VALUES
(31, 31, 1, 1, 1, 202401, 202401, 1, FALSE), (33, 33, 1, 1, 1, 202401, 202402, 1, TRUE);
INSERT INTO t_perm_userperm (fid, fuserid, forgid, fentity, fpermitem)
SELECT 3000 + o.fid * 10 + p.n, 1, o.fid, 'gl_initbalance', p.item FROM t_bos_org o,
    (VALUES (1, '4730fc9f000005ae'), (2, '4730fc9f000006ae')) p(n, item) WHERE o.fid IN (31, 32, 33);
-- 现金流量项目与org-01的现金流量初始化（3001带核算维度组合1）
INSERT INTO t_gl_cashflowitem VALUES (3001, '01', '销售商品收到的现金', 1), (3002, '02', '购买商品支付的现金', 1);
INSERT INTO t_gl_initcashflow (fid, forgid, fbooktypeid, fcfitemid, fcurrencyid, fcomassist1id, fassgrpid, fyearamount) VALUES
(3001, 1, 1, 3001, 1, 101, 1, 800), (3002, 1, 1, 3002, 1, NULL, 0, -300);
-- org-32有现金流量项目及现金流量初始化的删除权限，但没有账簿
INSERT INTO t_gl_cashflowitem VALUES (3003, '01', '销售商品收到的现金', 32);
INSERT INTO t_perm_userperm VALUES (3329, 1, 32, 'gl_initcashflowitem', '4715e1f1000000ac');
-- 2024T调整期；科目表1的通用核算项（客户，结算方式辅助资料）
INSERT INTO t_bd_period VALUES (7001, '2024T', '2024年调整期', 1, 2024, 13, '2024-12-31', '2024-12-31');
INSERT INTO t_bos_entityobject VALUES (7001, 'bos_assistantdata_detail', '辅助资料');
INSERT INTO t_bos_assistantdatagroup VALUES (7001, 'GL7', '结算方式');
INSERT INTO t_bos_assistantdata_detail VALUES (7001, 7001, 'JS01', '现金', 7001), (7002, 7002, 'JS02', '电汇', 7001);
INSERT INTO t_gl_comassisttable VALUES (7001, 1, 'comassist1', 'CA01', 1), (7002, 1, 'comassist2', 'CA02', 7001);
-- org-01 202401余额（1001人民币与美元，1122客户C001、C002）
INSERT INTO t_gl_balance VALUES (7001, 1, 1, 202401, 1001, 0, 1, 1000, 500, 200, 1300, 1000, 500, 200, 1300),
(7002, 1, 1, 202401, 1001, 0, 2, 700, 70, 0, 770, 100, 10, 0, 110),
(7003, 1, 1, 202401, 1122, 1, 1, 300, 200, 100, 400, 300, 200, 100, 400),
(7004, 1, 1, 202401, 1122, 2, 1, 500, 0, 50, 450, 500, 0, 50, 450);
-- 凭证编码规则：org-01 提交时编号，流水号4位；其余组织 常量“记-”+流水号4位
INSERT INTO t_bos_coderule VALUES (5001, 'gl_voucher', 1, TRUE, TRUE), (5002, 'gl_voucher', NULL, TRUE, FALSE);
INSERT INTO t_bos_coderuleentry VALUES (5001, 5001, 1, '2', NULL, 4), (5002, 5002, 1, '1', '记-', NULL), (5003, 5002, 2, '2', NULL, 4);
-- 凭证：org-01 202401 断号（缺0003），记账日期与业务日期顺序不同，另有一张无号的暂存凭证；org-02 202401 连号
INSERT INTO t_gl_voucher VALUES (5001, 1, 1, 202401, '0001', '2024-01-05', '2024-01-03', 'C'),
(5002, 1, 1, 202401, '0002', '2024-01-02', '2024-01-06', 'C'), (5003, 1, 1, 202401, '0004', '2024-01-10', '2024-01-01', 'B'),
(5004, 1, 1, 202401, NULL, '2024-01-01', '2024-01-01', 'A'),
(5005, 2, 1, 202401, '记-0001', '2024-01-03', '2024-01-03', 'C'), (5006, 2, 1, 202401, '记-0002', '2024-01-04', '2024-01-04', 'B');
-- 往来：org-41的1122往来期初明细（600）与科目初始余额（800）不一致，未结束往来初始化
INSERT INTO t_bos_org VALUES (41, 'org-41', '组织41', TRUE);
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fperiodtypeid, fstartperiodid, fcurperiodid,
    fbasecurrencyid) VALUES (41, 41, 1, 1, 1, 202401, 202401, 1);
INSERT INTO t_gl_initacccurrent VALUES (4001, 41, 1, 1122, 1, 1, '2024-01-01', '2024-01-01', 600, 600);
INSERT INTO t_perm_userperm VALUES (4001, 1, 41, 'gl_webapi', '47150e89000000ac');
-- 应收账款1122的客户期初余额，6001为对方行，使org-02、org-41的期初余额平衡
INSERT INTO t_gl_initbalance (fid, forgid, fbooktypeid, faccountid, fassgrpid, fcurrencyid, fbeginfor, fbeginlocal) VALUES
(4001, 2, 1, 1122, 1, 1, 1000, 1000), (4002, 2, 1, 1122, 2, 1, 500, 500), (4003, 2, 1, 6001, 0, 1, -1500, -1500),
(4004, 41, 1, 1122, 1, 1, 800, 800), (4005, 41, 1, 6001, 0, 1, -800, -800);
-- org-02 1122的往来明细：C001两笔应收，一笔收款核销了第二笔的一部分，另有一笔美元应收（100美元，本位币700）；
-- C002一笔应收，另一笔2月记账
INSERT INTO t_gl_acccurrent (fid, forgid, fbooktypeid, faccountid, fassgrpid, fcurrencyid, fbizdate, fduedate, fbookeddate,
    famount, funverifiedamount, famountlocal, funverifiedamountlocal) VALUES
(4001, 2, 1, 1122, 1, 1, '2024-01-05', '2024-03-05', '2024-01-05', 600, 600, 600, 600),
(4002, 2, 1, 1122, 1, 1, '2024-01-20', '2024-02-20', '2024-01-20', 400, 100, 400, 100),
(4003, 2, 1, 1122, 1, 1, '2024-01-25', '2024-01-25', '2024-01-25', -300, 0, -300, 0),
(4004, 2, 1, 1122, 2, 1, '2024-01-10', '2024-02-09', '2024-01-10', 500, 500, 500, 500),
(4005, 2, 1, 1122, 2, 1, '2024-02-10', '2024-03-10', '2024-02-10', 200, 200, 200, 200),
(4006, 2, 1, 1122, 1, 2, '2024-01-08', '2024-03-08', '2024-01-08', 100, 100, 700, 700);
