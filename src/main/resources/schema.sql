-- 总账实体表（t_gl_*），最简可用形式
-- 会计账簿
CREATE TABLE t_gl_accountbook (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbookstypeid BIGINT REFERENCES t_bd_accountbookstype(fid), faccounttableid BIGINT REFERENCES t_bd_accounttable(fid),
    fperiodtypeid BIGINT REFERENCES t_bd_periodtype(fid), fstartperiodid BIGINT REFERENCES t_bd_period(fid),
    fcurperiodid BIGINT REFERENCES t_bd_period(fid), fbasecurrencyid BIGINT REFERENCES t_bd_currency(fid),
    fisendinit BOOLEAN DEFAULT FALSE, fisendinitcashflow BOOLEAN DEFAULT FALSE);
-- 结束初始化：账簿的初始化视图
CREATE VIEW t_gl_endinit AS SELECT * FROM t_gl_accountbook;
-- 核算维度组合：每个维度一行（组合id，核算维度字段，维度值id）
CREATE TABLE t_gl_assgrp (fid BIGINT, fflexfield VARCHAR(50), fvalueid BIGINT, PRIMARY KEY (fid, fflexfield));
-- 科目余额初始化：期初金额借正贷负
CREATE TABLE t_gl_initbalance (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), faccountid BIGINT REFERENCES t_bd_accountview(fid),
    fassgrpid BIGINT DEFAULT 0, fcurrencyid BIGINT REFERENCES t_bd_currency(fid),
    fbeginfor DECIMAL(23, 10) DEFAULT 0, fbeginlocal DECIMAL(23, 10) DEFAULT 0);
-- 凭证：fbillstatus A 暂存 B 已提交 C 已审核
CREATE TABLE t_gl_voucher (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), fperiodid BIGINT REFERENCES t_bd_period(fid),
    fnumber VARCHAR(50), fbookeddate DATE, fbizdate DATE, fbillstatus VARCHAR(1) DEFAULT 'C');
-- 现金流量项目
CREATE TABLE t_gl_cashflowitem (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fcreateorgid BIGINT REFERENCES t_bos_org(fid));
-- 现金流量初始化：ftabdelete 已删除
CREATE TABLE t_gl_initcashflow (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), fcfitemid BIGINT REFERENCES t_gl_cashflowitem(fid),
    fcurrencyid BIGINT REFERENCES t_bd_currency(fid), fcomassist1id BIGINT REFERENCES t_bd_customer(fid),
    fcomassist2id BIGINT REFERENCES t_bos_assistantdata_detail(fid), fassgrpid BIGINT DEFAULT 0,
    fyearamount DECIMAL(23, 10) DEFAULT 0, ftabdelete BOOLEAN DEFAULT FALSE);
-- 通用核算项设置：科目表上的通用核算项（fkey 为 comassistN）及其值来源实体
CREATE TABLE t_gl_comassisttable (fid BIGINT PRIMARY KEY, faccounttableid BIGINT REFERENCES t_bd_accounttable(fid),
    fkey VARCHAR(50), fnumber VARCHAR(50), fvaluesourceid BIGINT REFERENCES t_bos_entityobject(fid));
-- 科目余额：每期间一行，本位币（local）与原币（for）的期初、借方、贷方、期末，期初期末借正贷负
CREATE TABLE t_gl_balance (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), fperiodid BIGINT REFERENCES t_bd_period(fid),
    faccountid BIGINT REFERENCES t_bd_accountview(fid), fassgrpid BIGINT DEFAULT 0, fcurrencyid BIGINT REFERENCES t_bd_currency(fid),
    fbeginlocal DECIMAL(23, 10) DEFAULT 0, fdebitlocal DECIMAL(23, 10) DEFAULT 0, fcreditlocal DECIMAL(23, 10) DEFAULT 0,
    fendlocal DECIMAL(23, 10) DEFAULT 0, fbeginfor DECIMAL(23, 10) DEFAULT 0, fdebitfor DECIMAL(23, 10) DEFAULT 0,
    fcreditfor DECIMAL(23, 10) DEFAULT 0, fendfor DECIMAL(23, 10) DEFAULT 0);
-- 往来初始化：科目的期初往来明细（原币、本位币金额借正贷负）
CREATE TABLE t_gl_initacccurrent (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), faccountid BIGINT REFERENCES t_bd_accountview(fid),
    fassgrpid BIGINT DEFAULT 0, fcurrencyid BIGINT REFERENCES t_bd_currency(fid), fbizdate DATE, fduedate DATE,
    famountfor DECIMAL(23, 10) DEFAULT 0, famountlocal DECIMAL(23, 10) DEFAULT 0);
-- 往来结束初始化状态：科目在哪一期间结束初始化
CREATE TABLE t_gl_reciprocalendinit (forgid BIGINT, fbooktypeid BIGINT,
    faccountid BIGINT REFERENCES t_bd_accountview(fid), fendinitperiodid BIGINT REFERENCES t_bd_period(fid),
    PRIMARY KEY (forgid, fbooktypeid, faccountid));
-- 往来明细：金额与未核销金额（原币、本位币，借正贷负）
CREATE TABLE t_gl_acccurrent (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), faccountid BIGINT REFERENCES t_bd_accountview(fid),
    fassgrpid BIGINT DEFAULT 0, fcurrencyid BIGINT REFERENCES t_bd_currency(fid), fbizdate DATE, fduedate DATE,
    fbookeddate DATE, famount DECIMAL(23, 10) DEFAULT 0, funverifiedamount DECIMAL(23, 10) DEFAULT 0,
    famountlocal DECIMAL(23, 10) DEFAULT 0, funverifiedamountlocal DECIMAL(23, 10) DEFAULT 0);
