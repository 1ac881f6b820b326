/*
 * Payload of the promote answer: the list of promote actions, each with its own status.
 */
package com.calbevik.common.model.promote;

import java.util.List;

public class PromoteWebData {
    private List<PromoteActionList> promoteActionList;

    public List<PromoteActionList> getPromoteActionList() {
        return promoteActionList;
    }
}
