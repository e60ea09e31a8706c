package kd.fi.gl.business.vo.closeperiod;

public class ClosePeriodBookVO {
}
