/*
 * Kinds of period-close job; GL_API is the only one defined.
 */
package kd.fi.gl.business.service.closeperiod.job;

public enum ClosePeriodJobType {
    GL_API
}
