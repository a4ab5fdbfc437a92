/*
 * Holds a RecyclerView row whose only view reference is the TextView found under the textView id.
 */
package com.cydetec.guideroom.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.guideroom.R

class SimpleTextViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {
   val mTv: TextView = itemView.findViewById<View>(R.id.textView) as TextView
}
