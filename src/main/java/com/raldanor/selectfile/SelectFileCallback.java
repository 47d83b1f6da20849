/*
 * Reports a selection as a path and Uri, or as a code and message.
 */
package com.raldanor.selectfile;

import android.net.Uri;

public interface SelectFileCallback {

    void succeed(String filePath, Uri uri);

    void failure(int failureCode, String errorInfo);
}
