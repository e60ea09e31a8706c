// Stand-in for the platform's task types of the finance thread pool.
package kd.bos.ext.fi.thread;

public enum TaskType {
    GL_RECIPROCAL_AGINGSERVICE,
    GL_CLOSEPERIOD_JOB
}
