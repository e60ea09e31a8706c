/*
 * Serializable response that reports the progress of a close-period asynchronous job. It holds a
 * finish flag and a list of per-organization sub-job results. Each sub-job result has a state code
 * and a list of item results, and each item result has its own state and result text. Accessors
 * only store and return values, with no checks or defaults, and the @ApiParam texts describe the
 * fields to the OpenAPI layer.
 */
package kd.fi.gl.api.response.closeperiod;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 子任务状态
 * 异步任务进度
 */
@ApiModel
public class ClosingJobResultResponse implements Serializable {

    private static final long serialVersionUID = -2948363236882042891L;
    @ApiParam(value = "是否完成")
    private boolean finish;
    /**
     * No list is created by default, so results stays null until setResults is called.
     */
    @ApiParam(value = "子任务结果集")
    private List<SubJobResult> results;

    public ClosingJobResultResponse() {
        // default construct
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public List<SubJobResult> getResults() {
        return results;
    }

    public void setResults(List<SubJobResult> results) {
        this.results = results;
    }

    @ApiModel
    public static class SubJobResult implements Serializable {

        private static final long serialVersionUID = 4161413434390945428L;
        /**
         * Sub-job states are strings: "0" means not finished, "1" success and "2" failure.
         */
        @ApiParam(value = "状态：0 - 未完成，1 - 成功，2 - 失败")
        private String state;
        @ApiParam(value = "组织编码")
        private String orgNumber;
        @ApiParam(value = "结账子项结果集")
        private List<SubJobItemResult> itemResults;

        public SubJobResult() {
            // default construct
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOrgNumber() {
            return orgNumber;
        }

        public void setOrgNumber(String orgNumber) {
            this.orgNumber = orgNumber;
        }

        public List<SubJobItemResult> getItemResults() {
            return itemResults;
        }

        public void setItemResults(List<SubJobItemResult> itemResults) {
            this.itemResults = itemResults;
        }

    }

    @ApiModel
    public static class SubJobItemResult implements Serializable {

        private static final long serialVersionUID = -3807214668103566267L;
        @ApiParam(value = "结账子项")
        private String item;
        /**
         * Item states use a different code set from sub-job states: "0" is failure, "1" is
         * success, and there is no not-finished value.
         */
        @ApiParam(value = "结账子项执行状态 0 - 失败，1 - 成功")
        private String state;
        @ApiParam(value = "结账子项结果")
        private String result;

        public SubJobItemResult() {
            // default construct
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

    }

}
