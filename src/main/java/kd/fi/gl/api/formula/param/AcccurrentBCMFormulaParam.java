/*
 * Bundles shared organization, year, period and scope-period settings with a list of
 * AcccurrentFormulaParam entries and a float-assist map, and serializes them into one JSON string.
 * transToJsonString builds a top-level map under the keys commParam, param, formulaName and
 * ref_param. The commParam part comes from getComParamMap, which reads the fields inherited from
 * BaseBCMFormulaParam.
 */
package kd.fi.gl.api.formula.param;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.util.JSONUtils;
import kd.bos.util.StringUtils;
import kd.fi.gl.api.formula.util.BuildParamUtil;

@ApiModel
public class AcccurrentBCMFormulaParam extends BaseBCMFormulaParam {

  @ApiParam(value = "核算维度浮动值参数", example = "{\"0001\":[\"@\"]}")
  private Map<String, List<String>> floatAssistMap;

  @ApiParam("公式参数")
  private List<AcccurrentFormulaParam> formulaParamList;

  public Map<String, List<String>> getFloatAssistMap() {
    return floatAssistMap;
  }

  public void setFloatAssistMap(Map<String, List<String>> floatAssistMap) {
    this.floatAssistMap = floatAssistMap;
  }

  public List<AcccurrentFormulaParam> getFormulaParamList() {
    return formulaParamList;
  }

  public void setFormulaParamList(List<AcccurrentFormulaParam> formulaParamList) {
    this.formulaParamList = formulaParamList;
  }

  @Override
  public String transToJsonString() throws IOException {
    Map<String, Object> paramMap = new HashMap<>(8);
    paramMap.put("commParam", getComParamMap());
    paramMap.put("param", BuildParamUtil.getFormulaParamMap(formulaParamList));
    // The formula name is a fixed literal for this class and, unlike the ACCT and ACCTCF variants,
    // is written in lower case.
    paramMap.put("formulaName", "acctage");
    paramMap.put("ref_param", floatAssistMap);
    return JSONUtils.toString(paramMap);
  }

  private Map<String, Object> getComParamMap() {
    Map<String, Object> comParamMap = new HashMap<>(8);
    comParamMap.put("org", getOrgNumber());
    comParamMap.put("fy", getYear());
    // Period is sent as a number when StringUtils.isNumeric accepts it, so "3" becomes the Integer
    // 3 while "3T" stays the string "3T". The (Object) cast gives both branches one expression
    // type.
    comParamMap.put("period",
        StringUtils.isNumeric(getPeriod()) ? (Object) Integer.parseInt(getPeriod()) : getPeriod());
    comParamMap.put("scopePeriod", getScopePeriods());
    return comParamMap;
  }
}
