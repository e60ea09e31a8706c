-- Stand-in for the platform's and the base-data module's tables (host schema), run before schema.sql.
-- Entity e is table t_e; property p is column fp, or a reference fpid with a foreign key.
CREATE TABLE t_bos_org (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), fisbizunit BOOLEAN DEFAULT TRUE);
CREATE TABLE t_bos_entityobject (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE t_bos_assistantdatagroup (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE t_bos_assistantdata_detail (fid BIGINT PRIMARY KEY, fmasterid BIGINT, fnumber VARCHAR(50), fname VARCHAR(100),
    fgroupid BIGINT REFERENCES t_bos_assistantdatagroup(fid));
CREATE TABLE t_bd_accountbookstype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE t_bd_currency (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE t_bd_periodtype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
CREATE TABLE t_bd_period (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fperiodtypeid BIGINT REFERENCES t_bd_periodtype(fid), fperiodyear INT, fperiodnumber INT, fbegindate DATE, fenddate DATE);
CREATE TABLE t_bd_accounttable (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100));
-- 科目：fdc 余额方向 1 借 -1 贷；faccheck 往来核算
CREATE TABLE t_bd_accountview (fid BIGINT PRIMARY KEY, fmasterid BIGINT, fnumber VARCHAR(50), fname VARCHAR(100),
    faccounttableid BIGINT REFERENCES t_bd_accounttable(fid), fdc INT DEFAULT 1, fisleaf BOOLEAN DEFAULT TRUE,
    faccheck BOOLEAN DEFAULT FALSE, fstartdate DATE, fenddate DATE);
-- 核算维度类型：fvaluetype 1 基础资料（fvaluesourceid）2 辅助资料（fassistanttypeid）
CREATE TABLE t_bd_asstacttype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), fflexfield VARCHAR(50),
    fvaluetype VARCHAR(1), fvaluesourceid BIGINT REFERENCES t_bos_entityobject(fid),
    fassistanttypeid BIGINT REFERENCES t_bos_assistantdatagroup(fid), fflexid BIGINT DEFAULT 2);
CREATE TABLE t_bd_customer (fid BIGINT PRIMARY KEY, fmasterid BIGINT, fnumber VARCHAR(50), fname VARCHAR(100),
    fcreateorgid BIGINT REFERENCES t_bos_org(fid));
-- 权限：用户在组织上拥有实体的权限项
CREATE TABLE t_perm_userperm (fid BIGINT AUTO_INCREMENT PRIMARY KEY, fuserid BIGINT, forgid BIGINT REFERENCES t_bos_org(fid),
    fentity VARCHAR(50), fpermitem VARCHAR(50));
-- Stand-in for the platform's code rule (编码规则): 规则（fbizobject 实体，forgid 为空即所有组织；fisnonbreak 不断号；
-- fnumberonsubmit 提交时才生成编号）及其按 fseq 排序的分段（fattributetype 1 常量 fvalue，2 流水号 flength 位）
CREATE TABLE t_bos_coderule (fid BIGINT PRIMARY KEY, fbizobject VARCHAR(50), forgid BIGINT REFERENCES t_bos_org(fid),
    fisnonbreak BOOLEAN DEFAULT TRUE, fnumberonsubmit BOOLEAN DEFAULT FALSE);
CREATE TABLE t_bos_coderuleentry (fid BIGINT PRIMARY KEY, fcoderuleid BIGINT REFERENCES t_bos_coderule(fid), fseq INT,
    fattributetype VARCHAR(1), fvalue VARCHAR(50), flength INT);
