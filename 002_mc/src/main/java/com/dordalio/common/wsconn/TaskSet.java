package com.dordalio.common.wsconn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tasks by method name. Adding a name already held replaces the earlier task.
 */
public class TaskSet {

    private final Map<String, Task> taskMap = new ConcurrentHashMap<>();

    public void add(String method, Task task) {
        taskMap.put(method, task);
    }

    public Task get(String method) {
        return taskMap.get(method);
    }
}
