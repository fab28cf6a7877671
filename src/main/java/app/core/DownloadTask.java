package app.core;

import java.io.File;

/** A download: what it fetches, where it writes and the title its notification shows. */
public interface DownloadTask {
    String getUrl();

    File getFile();

    String getTitle();
}
