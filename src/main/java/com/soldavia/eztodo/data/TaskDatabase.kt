/*
 * Builds one Room database per process, named task_database, holding only the Task table; every
 * getDatabase call after the first returns that instance.
 */
package com.soldavia.eztodo.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Task::class], version = 1, exportSchema = false)
abstract class TaskDatabase : RoomDatabase() {
    abstract fun taskDao(): TaskDao

    companion object {
        @Volatile
        private var instance: TaskDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * stops two threads each building a database.
         */
        fun getDatabase(context: Context): TaskDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, TaskDatabase::class.java, "task_database")
                .build().also { instance = it }
        }
    }
}
