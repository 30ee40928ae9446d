/*
 * Holds a two-level label/value tree: a list of items, each with its own child entries.
 */
package com.mibelio.model

class JobListModel : ArrayList<JobListModel.JobListModelItem>(){
    data class JobListModelItem(
        val children: List<Children>,
        val label: String,
        val value: String
    ){
        /**
         * Children have no children list of their own, so the tree stops at two levels.
         */
        data class Children(
            val label: String,
            val value: String
        )
    }
}
