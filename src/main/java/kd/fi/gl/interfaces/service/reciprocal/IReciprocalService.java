/*
 * Contract for reciprocal-account initialization queries that return DataSets; GLServiceFactory
 * hands out the registered implementation.
 */
package kd.fi.gl.interfaces.service.reciprocal;

import java.util.Set;

import kd.bos.algo.DataSet;
import kd.fi.gl.accsys.AccountBookInfo;

/**
 * 往来服务
 */
public interface IReciprocalService {

    /**
     * Rows list the accounts that do not yet have an end-initialization record.
     */
    DataSet queryNeedEndInitByBookInfo(AccountBookInfo bookInfo, long accountTableId, Set<Long> acctMIds,
                                       boolean onlyLeaf);

    DataSet queryCurEndInitDataSet(String algoKey, long orgId, long bookTypeId, long accountTableId, long curPeriodId,
                                   Set<Long> acctMIds, String fields, String orderBy);
}
