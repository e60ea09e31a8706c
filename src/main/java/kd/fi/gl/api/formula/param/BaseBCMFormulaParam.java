/*
 * Base class for the BCM request parameters. It stores the organization number, year, period and
 * scope periods that each subclass copies into its commParam map, and leaves the JSON layout to
 * each subclass's transToJsonString.
 */
package kd.fi.gl.api.formula.param;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public abstract class BaseBCMFormulaParam implements Serializable {

  @ApiParam(value = "公共组织编码", example = "53461S", required = true)
  private String orgNumber;

  @ApiParam(value = "公共年份", example = "2023", required = true)
  private int year;

  /**
   * Kept as text because it may be non-numeric; subclasses convert it to an Integer only when
   * StringUtils.isNumeric accepts it.
   */
  @ApiParam(value = "公共期间", example = "3T", required = true)
  private String period;

  /**
   * Written to JSON unchanged under scopePeriod; an unset list stays null.
   */
  @ApiParam(value = "公共范围期间", example = "[1,3]")
  private List<Integer> scopePeriods;

  public String getOrgNumber() {
    return orgNumber;
  }

  public void setOrgNumber(String orgNumber) {
    this.orgNumber = orgNumber;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public List<Integer> getScopePeriods() {
    return scopePeriods;
  }

  public void setScopePeriods(List<Integer> scopePeriods) {
    this.scopePeriods = scopePeriods;
  }

  /**
   * 转成json
   */
  public abstract String transToJsonString() throws IOException;
}
