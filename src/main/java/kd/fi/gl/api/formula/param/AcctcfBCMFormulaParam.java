/*
 * Serializes the shared settings of an ACCTCF formula request, a common-dimension map and a list
 * of AcctcfFormulaParam entries into one JSON string. transToJsonString writes commParam,
 * commonAssistDim, param and formulaName. Unlike the other two BCM classes it has no ref_param
 * key, and its commParam carries no reclassification value.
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
public class AcctcfBCMFormulaParam extends BaseBCMFormulaParam {

  /**
   * Top-level key under which comAssistMap is written.
   */
  private static final String COMMON_ASSIST = "commonAssistDim";

  @ApiParam(value = "公共维度参数", example = "{\"comassist1\":[\"value1\",\"value2\"]}")
  private Map<String, List<String>> comAssistMap;

  @ApiParam("公式参数")
  private List<AcctcfFormulaParam> formulaParamList;

  public Map<String, List<String>> getComAssistMap() {
    return comAssistMap;
  }

  public void setComAssistMap(Map<String, List<String>> comAssist) {
    this.comAssistMap = comAssist;
  }

  public List<AcctcfFormulaParam> getFormulaParamList() {
    return formulaParamList;
  }

  public void setFormulaParamList(List<AcctcfFormulaParam> formulaParamList) {
    this.formulaParamList = formulaParamList;
  }

  @Override
  public String transToJsonString() throws IOException {
    Map<String, Object> paramMap = new HashMap<>(8);
    paramMap.put("commParam", getComParamMap());
    paramMap.put(COMMON_ASSIST, comAssistMap);
    paramMap.put("param", BuildParamUtil.getFormulaParamMap(formulaParamList));
    paramMap.put("formulaName", "ACCTCF");
    return JSONUtils.toString(paramMap);
  }

  private Map<String, Object> getComParamMap() {
    Map<String, Object> comParamMap = new HashMap<>(8);
    comParamMap.put("org", getOrgNumber());
    comParamMap.put("fy", getYear());
    // Numeric period text is converted to an Integer, so "12" becomes 12 and the JSON carries a
    // number; other text such as "3T" is written as a string.
    comParamMap.put("period",
        StringUtils.isNumeric(getPeriod()) ? (Object) Integer.parseInt(getPeriod()) : getPeriod());
    comParamMap.put("scopePeriod", getScopePeriods());
    return comParamMap;
  }
}
