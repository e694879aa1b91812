package adsdk.core.internal.impl.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract class PlateHelper {
  public static final File EMPTY_FILE = new File("");
  public static final String EMPTY = "";

  public abstract int getVersion();

  @NonNull
  public abstract String getId();

  @NonNull
  public abstract File getFile();

  @NonNull
  public abstract File getTempFile();

  @Nullable
  public abstract String getChecksum();

  // Same id and a real file, then the same target path, or the same folder and a matching non-null name.
  public boolean isSameAs(PlateHelper other) {
    if (!this.getId().equals(other.getId())) {
      return false;
    } else if (!this.getId().equals("") && !this.getFile().equals(EMPTY_FILE)) {
      // The same target path is the same task; otherwise the folders must match and then the names.
      if (this.getTempFile().equals(other.getTempFile())) {
        return true;
      } else if (!this.getFile().equals(other.getFile())) {
        return false;
      } else {
        String checksum = this.getChecksum();
        String otherChecksum = other.getChecksum();
        // Fails when either checksum is null.
        return otherChecksum != null && otherChecksum.equals(checksum);
      }
    } else {
      return false;
    }
  }
}
