/*
 * Three fixed priority levels a task can carry, declared lowest to highest.
 */
package com.soldavia.eztodo.data

enum class Priority { LOW, MEDIUM, HIGH }
