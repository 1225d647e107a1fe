package com.soldavia.eztodo.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.soldavia.eztodo.data.Priority
import com.soldavia.eztodo.data.Task
import com.soldavia.eztodo.viewmodel.TaskViewModel
import java.text.SimpleDateFormat

@Composable
fun TodoApp(viewModel: TaskViewModel) {
    // collectAsState subscribes for as long as this composable is in the composition, so any
    // change the view model publishes to tasks recomposes the list below.
    val tasks by viewModel.tasks.collectAsState()
    // These values live in remember, so they last across recompositions but not across a
    // configuration change such as rotation.
    var title by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var priority by remember { mutableStateOf(Priority.LOW) }
    val modifier = Modifier
    // isEditing and editingTask are set together when a task is tapped and cleared together after
    // an update. While isEditing is true, editingTask holds the task whose id the update reuses.
    var isEditing by remember { mutableStateOf(false) }
    var editingTask by remember { mutableStateOf<Task?>(null) }
    val coroutineScope = rememberCoroutineScope()

    MaterialTheme{
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = modifier.height(30.dp))
            Text(
                text = "Ez Todo",
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White)

            Spacer(modifier = modifier.height(16.dp))
            BasicTextField(
                value = title,
                onValueChange = { title = it },
                modifier = modifier
                    .fillMaxWidth()
                    .background(Color.DarkGray, shape = MaterialTheme.shapes.small)
                    .padding(8.dp),
                textStyle = LocalTextStyle.current.copy(color = Color.White))

            Spacer(modifier = modifier.height(8.dp))
            BasicTextField(
                value = description,
                onValueChange = { description = it },
                modifier = modifier
                    .fillMaxWidth()
                    .background(Color.DarkGray, shape = MaterialTheme.shapes.small)
                    .padding(8.dp),
                textStyle = LocalTextStyle.current.copy(color = Color.White))

            Spacer(modifier = modifier.height(8.dp))
            Row (verticalAlignment = Alignment.Top) {
                // Each Priority value gets a box with weight 1f, so the row is split into equal
                // widths. The selected value is drawn Gray and the others DarkGray.
                Priority.values().forEach { prio ->
                    Box(
                        modifier = modifier
                            .weight(1f)
                            .padding(4.dp)
                            .background(
                                if (priority == prio) Color.Gray else Color.DarkGray,
                                shape = MaterialTheme.shapes.small
                            )
                            .clickable {
                                priority = prio
                            }
                            .padding(8.dp), contentAlignment = Alignment.Center
                    ){
                        Text(prio.name, color = Color.White)
                    }
                }
            }

            Spacer(modifier = modifier.height(16.dp))
            Button(
                onClick = {
                    if (title.isNotBlank() && description.isNotBlank()) {
                        // A fresh Task is always built from the form. When editing, only its id is
                        // swapped for the edited task's id through copy, so every other field
                        // comes from the form or from Task's own defaults.
                        val task = Task(title=title, description=description, priority=priority)
                        if (isEditing){
                            // If editingTask were null, no update is sent, yet the editing flags
                            // below are still cleared.
                            editingTask?.let {
                                viewModel.updateTask(task.copy(id = it.id))
                            }

                            isEditing = false
                            editingTask = null
                        } else {
                            viewModel.addTask(task)
                        }
                        // The form is cleared after both an add and an update. Priority is not
                        // reset, so the next task starts with the last chosen priority.
                        title = ""
                        description = ""
                    }
                }, modifier = modifier.align (Alignment.End),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Magenta)
            ) {
                // The label follows isEditing, so it reads "Update Task" from the moment a task is
                // tapped until a submit succeeds.
                Text(if (isEditing) "Update Task" else "Add Task")
            }
            Spacer(modifier = modifier.height(16.dp))
            BannerAdView()
            Spacer(modifier = modifier.height(16.dp))
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // items is keyed by position here, so the rows are matched to tasks by index when
                // the list changes.
                items(tasks) { task ->
                    TaskItem(
                        task = task,
                        onDelete = { viewModel.deleteTask(it) },
                        onEdit = {
                            title = it.title
                            description = it.description
                            priority = it.priority
                            isEditing = true
                            editingTask = it
                        }
                    )
                }
            }

        }
    }
}

/**
 * Shows one task as a card, reporting taps on the card as edits and taps on the trash icon as
 * deletes back to the caller.
 */
@Composable
fun TaskItem(task: Task, onDelete: (Task) -> Unit, onEdit: (Task) -> Unit) {
    // clickable comes after padding in the chain, so the tap-to-edit area is the inner region and
    // the 8dp and 15dp margins do not react to taps.
    Column (modifier = Modifier
        .fillMaxWidth()
        .background(Color.DarkGray, shape = MaterialTheme.shapes.small)
        .padding(start = 8.dp, top = 15.dp, end = 8.dp, bottom = 15.dp)
        .clickable { onEdit(task) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        Text(task.title, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.White)
        Spacer(modifier = Modifier.height(4.dp))
        Text(task.description, color = Color.White)
        Spacer(modifier = Modifier.height(4.dp))
        Text("Priority: ${task.priority.name}", color = Color.White)
        Spacer(modifier = Modifier.height(4.dp))
        // The timestamp is formatted as day/month/year with 24-hour time, using the device's
        // default locale and time zone. A new SimpleDateFormat is made on each recomposition of
        // the card.
        Text("Created at: ${SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(task.timestamp)}", color = Color.White)
        Spacer(modifier = Modifier.height(8.dp))
        Row (modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top){
            // The icon button handles its own tap, so deleting does not also trigger the card's
            // onEdit.
            IconButton(onClick = { onDelete(task) }){
                Icon(Icons.Default.Delete, contentDescription = "Delete", tint = Color.White)
            }
        }
    }
}

/**
 * Embeds an AdMob AdView in Compose through AndroidView. The factory builds the view once, and
 * update runs on later recompositions.
 */
@Composable
fun BannerAdView() {
    AndroidView(factory = { context ->
        AdView(context).apply {
            // The size and ad unit id are set before loadAd is called, because the ad request uses
            // them.
            setAdSize(AdSize.BANNER)
            adUnitId = "YOUR_AD_UNIT_ID"
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
    }, update = { adView ->
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    })
}
