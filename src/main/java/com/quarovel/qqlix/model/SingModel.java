/*
 * Fixes ResultBase's payload type to a list of SingData entries.
 */
package com.quarovel.qqlix.model;

import com.hfd.common.net.ResultBase;

import java.util.List;

public class SingModel extends ResultBase<List<SingData>> {
}
