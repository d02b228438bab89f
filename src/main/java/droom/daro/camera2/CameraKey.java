/*
 * Immutable map key that pairs a lifecycle owner's hash with a camera identifier. Two keys are
 * equal when both parts match, and the hash is derived from the same two parts.
 */
package droom.daro.camera2;

import droom.daro.adapter.camera.CameraIdentifier;

public final class CameraKey extends CameraRepository.CameraKeyBase {
  public final int lifecycleOwnerHash;
  public final CameraIdentifier cameraIdentifier;

  public CameraKey(int lifecycleOwnerHash, CameraIdentifier cameraIdentifier) {
    this.lifecycleOwnerHash = lifecycleOwnerHash;
    // Rejected at construction so that equals, hashCode and toString can call the identifier
    // without a null check.
    if (cameraIdentifier == null) {
      throw new NullPointerException("Null cameraIdentifier");
    }

    this.cameraIdentifier = cameraIdentifier;
  }

  @Override
  public CameraIdentifier getCameraIdentifier() {
    return this.cameraIdentifier;
  }

  @Override
  public int getLifecycleOwnerHash() {
    return this.lifecycleOwnerHash;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      // Any CameraKeyBase subtype can match, because the comparison reads both parts through the
      // getters rather than through the fields.
      if (o instanceof CameraRepository.CameraKeyBase) {
        CameraRepository.CameraKeyBase other = (CameraRepository.CameraKeyBase)o;
        if (this.lifecycleOwnerHash == other.getLifecycleOwnerHash() && this.cameraIdentifier.equals(other.getCameraIdentifier())) {
          return true;
        }
      }

      return false;
    }
  }

  @Override
  public int hashCode() {
    // Multiply-then-xor fold of the two parts, wrapping on int overflow. For example, an owner
    // hash of 5 gives 1 * 1000003 = 1000003, then 1000003 ^ 5 = 1000006. That value is multiplied
    // again and xored with the identifier's hash.
    int h = 1;
    h *= 1000003;
    h ^= this.lifecycleOwnerHash;
    h *= 1000003;
    h ^= this.cameraIdentifier.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Key{lifecycleOwnerHash=" + this.lifecycleOwnerHash + ", cameraIdentifier=" + this.cameraIdentifier + "}";
  }
}
