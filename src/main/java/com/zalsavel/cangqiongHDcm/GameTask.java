/*
 * Pairs a task's TaskData with a progress status that starts at STATUS_ACCEPT; the int constructor
 * looks the data up through Game.getTaskData, and toString gives the task's name.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.TaskData;

/*****************************************************************************************
 * 类名：GameTask                                                                                *
 * 描述：任务系统                                                                                      *
 ***************************************************************************************** 
 */
public class GameTask {
    public static final byte STATUS_ACCEPT=0;
    public static final byte STATUS_DONE=1;
    public static final byte STATUS_FINISH=2;

    TaskData taskData;
    /**
     * Holds one of the STATUS_ constants; in this class only the constructor sets it.
     */
    byte status;

    public GameTask(TaskData taskData) {
        this.taskData=taskData;
        this.status=STATUS_ACCEPT;
    }

    public GameTask(int number) {
        this(Game.getTaskData(number));
    }

    public String toString(){
        return taskData.name;
    }
}
