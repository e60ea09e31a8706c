-- 测试数据：一个小账套。各问题在此追加自己的数据，不改已用的数据。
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
-- 往来（问题4）：org-41的1122往来期初明细（600）与科目初始余额（800）不一致，未结束往来初始化
INSERT INTO t_bos_org VALUES (41, 'org-41', '组织41', TRUE);
INSERT INTO t_gl_accountbook (fid, forgid, fbookstypeid, faccounttableid, fperiodtypeid, fstartperiodid, fcurperiodid,
    fbasecurrencyid) VALUES (41, 41, 1, 1, 1, 202401, 202401, 1);
INSERT INTO t_gl_initacccurrent VALUES (4001, 41, 1, 1122, 1, 1, '2024-01-01', '2024-01-01', 600, 600);
INSERT INTO t_perm_userperm VALUES (4001, 1, 41, 'gl_webapi', '47150e89000000ac');
-- 应收账款1122的客户期初余额，6001为对方行，使org-02、org-41的期初余额平衡
INSERT INTO t_gl_initbalance (fid, forgid, fbooktypeid, faccountid, fassgrpid, fcurrencyid, fbeginfor, fbeginlocal) VALUES
(4001, 2, 1, 1122, 1, 1, 1000, 1000), (4002, 2, 1, 1122, 2, 1, 500, 500), (4003, 2, 1, 6001, 0, 1, -1500, -1500),
(4004, 41, 1, 1122, 1, 1, 800, 800), (4005, 41, 1, 6001, 0, 1, -800, -800);
-- org-02 1122的往来明细：C001两笔应收，一笔收款核销了第二笔的一部分；C002一笔应收，另一笔2月记账
INSERT INTO t_gl_acccurrent (fid, forgid, fbooktypeid, faccountid, fassgrpid, fcurrencyid, fbizdate, fduedate, fbookeddate,
    famount, funverifiedamount) VALUES
(4001, 2, 1, 1122, 1, 1, '2024-01-05', '2024-03-05', '2024-01-05', 600, 600),
(4002, 2, 1, 1122, 1, 1, '2024-01-20', '2024-02-20', '2024-01-20', 400, 100),
(4003, 2, 1, 1122, 1, 1, '2024-01-25', '2024-01-25', '2024-01-25', -300, 0),
(4004, 2, 1, 1122, 2, 1, '2024-01-10', '2024-02-09', '2024-01-10', 500, 500),
(4005, 2, 1, 1122, 2, 1, '2024-02-10', '2024-03-10', '2024-02-10', 200, 200);
