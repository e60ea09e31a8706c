/*
 * Base class for the per-entry formula parameters, holding the organization and book-type numbers
 * that each subclass places at indexes 0 and 1 of the list returned by transToFormula. Unlike
 * BaseBCMFormulaParam, it does not implement Serializable.
 */
package kd.fi.gl.api.formula.param;

import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public abstract class BaseFormulaParam {

    @ApiParam(value = "组织编码", example = "\"53461\"")
    private String orgNumber;

    @ApiParam(value = "账簿类型编码", example = "\"100001\"")
    private String bookTypeNumber;

    public String getOrgNumber() {
        return orgNumber;
    }

    public void setOrgNumber(String orgNumber) {
        this.orgNumber = orgNumber;
    }

    public String getBookTypeNumber() {
        return bookTypeNumber;
    }

    public void setBookTypeNumber(String bookTypeNumber) {
        this.bookTypeNumber = bookTypeNumber;
    }

    /**
     * 转成公式字符串
     */
    public abstract List<String> transToFormula();

}
