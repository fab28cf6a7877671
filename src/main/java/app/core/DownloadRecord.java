/*
 * Holds the four values of one download. The constructor fixes them, and the getters return them
 * as given. getId is its own and is not part of DownloadTask.
 */
package app.core;

import java.io.File;

/** A running download; its id is its notification's. */
public class DownloadRecord implements DownloadTask {
    private final int id;
    private final String url, title;
    private final File file;

    /**
     * The argument order is id, url, file, title: the file comes before the title.
     */
    public DownloadRecord(int id, String url, File file, String title) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
