// Stand-in for the finance base-data module's account query service; no caller here uses a member of it.
package kd.fi.bd.interfaces.service;

public interface IAccountQueryService {
}
