/*
 * Bridges the DAO to the UI: tasks mirrors the table as a StateFlow, and each write runs in a
 * coroutine in viewModelScope. A write returns nothing; the changed list reaches tasks through the
 * Flow.
 */
package com.soldavia.eztodo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.soldavia.eztodo.data.Task
import com.soldavia.eztodo.data.TaskDatabase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TaskViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = TaskDatabase.getDatabase(application).taskDao()

    /**
     * Eagerly starts collecting at construction, so tasks holds emptyList() only until the first
     * query emits.
     */
    val tasks: StateFlow<List<Task>> = dao.getAllTasks().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun addTask(task: Task) {
        viewModelScope.launch { dao.insert(task) }
    }

    fun updateTask(task: Task) {
        viewModelScope.launch { dao.update(task) }
    }

    fun deleteTask(task: Task) {
        viewModelScope.launch { dao.delete(task) }
    }
}
