/*
 * Plain record of a task: the items and counts it asks for, paired index by index, the rewards
 * paired the same way, and its doneScript text.
 */
package com.zalsavel.client.data;

/** A task's table record (task.tbd, read by Game.loadTaskDatas). */
public class TaskData
{
	public short sortID;
	public String name;
	public String description;
	public boolean bMaster;//main story task
	public byte type;
	public short[] taskItemIDs;
	public short[] taskItemNums;
	public short rewardExp;
	public short rewardMoney;
	public short[] rewardItemIDs;
	public short[] rewardItemNums;
	public short[] rewardEquipIDs;
	public short[] rewardEquipNums;
	public String doneScript;
}
