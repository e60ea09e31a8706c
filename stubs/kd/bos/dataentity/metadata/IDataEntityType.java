// Stand-in for the platform's entity type.
package kd.bos.dataentity.metadata;

public interface IDataEntityType {
    String getName();

    String getDisplayName();

    Object getProperty(String name);
}
