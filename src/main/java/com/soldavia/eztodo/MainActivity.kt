package com.soldavia.eztodo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.soldavia.eztodo.screen.TodoApp
import com.soldavia.eztodo.viewmodel.TaskViewModel

class MainActivity : ComponentActivity() {
    /**
     * The viewModels delegate creates the instance lazily on first access and keeps it across
     * configuration changes such as rotation.
     */
    private val viewModel: TaskViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { TodoApp(viewModel) }
    }
}
