/*
 * Fixes ResultBase's payload type to a list of QuestionData entries.
 */
package com.quarovel.qqlix.model;

import com.hfd.common.net.ResultBase;

import java.util.List;

public class QuestionModel extends ResultBase<List<QuestionData>> {
}
