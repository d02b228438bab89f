/*
 * Pairs a display name with a numeric id for one selectable group.
 */
package com.briletia.passiontimerscoped.widgets.studyMembers;

class GroupInfo {
  String groupName;
  int groupID;
    public GroupInfo(String groupName, int groupID) {
      this.groupName = groupName;
      this.groupID = groupID;
    }
}
