package kd.fi.gl.reciprocal.agingservice;

public class AgingServiceResult {
}
