/*
 * One answered preference question to submit: the question and selection type codes, the chosen
 * option codes, and answers grouped as string keys to string lists.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;
import java.util.Map;

public class ClueConfigCommitVo {
    public int questionCode;
    public int questionSelectTypeCode;
    public List<Integer> questionOptionAnswerCodeList;
    public Map<String, List<String>> questionOptionAnswerCodeMap;
}
