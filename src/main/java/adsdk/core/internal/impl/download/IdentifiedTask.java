package adsdk.core.internal.impl.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract class IdentifiedTask {
  /**
   * A parent equal to this, or an id equal to EMPTY, makes isSameAs return false.
   */
  public static final File EMPTY_FILE = new File("");
  public static final String EMPTY = "";

  public abstract int getVersion();

  @NonNull
  public abstract String getId();

  @NonNull
  public abstract File getParentFile();

  @NonNull
  public abstract File getTargetFile();

  @Nullable
  public abstract String getFilename();

  // Same id and a real file, then the same target path, or the same folder and a matching non-null name.
  public boolean isSameAs(IdentifiedTask other) {
    // The id must not be null, since equals is called on it.
    if (!this.getId().equals(other.getId())) {
      return false;
    } else if (!this.getId().equals(EMPTY) && !this.getParentFile().equals(EMPTY_FILE)) {
      // The same target path is the same task; otherwise the folders must match and then the names.
      if (this.getTargetFile().equals(other.getTargetFile())) {
        return true;
      } else if (!this.getParentFile().equals(other.getParentFile())) {
        return false;
      } else {
        String filename = this.getFilename();
        String otherFilename = other.getFilename();
        // Fails when either name is null.
        return otherFilename != null && otherFilename.equals(filename);
      }
    } else {
      // A task with an empty id or an empty parent matches nothing, not even itself. Only this
      // task's parent is checked against EMPTY_FILE.
      return false;
    }
  }
}
