package com.velmenia.lib.interfaces.callback;

import java.io.File;

/**
 * Upload progress: bytes of file number fileIndex sent so far.
 */
public interface IFileUploadListener {
    void onFileProgress(int fileIndex, File file, long uploaded, long total);
}
