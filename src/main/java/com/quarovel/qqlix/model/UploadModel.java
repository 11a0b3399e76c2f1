/*
 * Fixes ResultBase's payload type to a single UploadData object, not a list.
 */
package com.quarovel.qqlix.model;

import com.hfd.common.net.ResultBase;

public class UploadModel extends ResultBase<UploadData> {
}
