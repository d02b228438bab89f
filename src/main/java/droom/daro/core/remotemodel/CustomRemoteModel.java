package droom.daro.core.remotemodel;

/**
 * A remote model.
 */
public final class CustomRemoteModel extends RemoteModel {
}
