/*
 * One row of the tasks table; id 0 lets Room assign the key on insert, and timestamp defaults to
 * construction time.
 */
package com.soldavia.eztodo.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tasks")
data class Task(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val description: String,
    val priority: Priority,
    val timestamp: Long = System.currentTimeMillis()
)
