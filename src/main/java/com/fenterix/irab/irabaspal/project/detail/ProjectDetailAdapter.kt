/*
 * Shows a project's job items as RecyclerView rows, each with an icon, a fixed Indonesian title
 * chosen from the job name, a volume string and a value formatted as rupiah, plus edit and delete
 * buttons. Edit starts the calculation activity that matches the job name, passing the project id,
 * the job id and mode "edit", with a request code per job type so the host can tell which screen
 * returned. Delete asks for confirmation, removes the job's rows from tb_pekerjaan and tb_rab,
 * drops the item from the list passed in (which the caller shares and sees change), rebinds every
 * row and asks the host ProjectDetail to refresh its summary.
 */
package com.fenterix.irab.irabaspal.project.detail

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenterix.irab.irabaspal.R
import com.fenterix.irab.irabaspal.RabDatabaseHelper
import com.fenterix.irab.irabaspal.volume.HitungLapen
import com.fenterix.irab.irabaspal.volume.HitungParit
import com.fenterix.irab.irabaspal.volume.HitungRumput
import com.fenterix.irab.irabaspal.volume.HitungSandsheet
import com.fenterix.irab.irabaspal.volume.HitungTelford
import java.util.Locale

class ProjectDetailAdapter(
    private val context: Context,
    private val items: MutableList<JobDetail>
) : RecyclerView.Adapter<ProjectDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it to the parent, which the RecyclerView does itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_project_detail, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set icon of the item
        holder.imageView.setImageResource(items[position].iconRes)

        // Set job title based on job name
        var jobTitle = ""
        // A jobName outside these five cases leaves the title as an empty string.
        when (items[position].jobName) {
            "parit" -> jobTitle = "Membersihkan parit samping"
            "rumput" -> jobTitle = "Membersihkan rumput bahu jalan"
            "sandsheet" -> jobTitle = "Sand Sheet tb. 2cm (jadi)"
            "lapen" -> jobTitle = "Lapis Penetrasi 5 cm: Sawur Pasir"
            "telford" -> jobTitle = "Lapis Pondasi Bawah : Telford"
        }

        // Populate text views
        holder.jobNameText.text = jobTitle
        holder.volumeText.text = items[position].size
        val value = if (items[position].value.isNullOrEmpty()) 0.0 else items[position].value!!.toDouble()
        // Locale.US fixes comma grouping and a dot decimal on any device locale, so "1234567.5"
        // becomes "Rp 1,234,567.50".
        val formattedValue = "Rp " + String.format(Locale.US, "%,.2f", value)
        holder.valueText.text = formattedValue

        // Set click listeners for edit and delete buttons
        holder.editButton.setOnClickListener(EditClickListener(position))
        // Both listeners keep the position from this bind, which stays correct because a delete
        // calls notifyDataSetChanged and every row is bound again with fresh positions.
        holder.deleteButton.setOnClickListener(DeleteClickListener(position))
    }

    override fun getItemCount(): Int = items.size

    // ViewHolder class
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        private val itemLayout: LinearLayout = itemView.findViewById(R.id.itemproyek)
        val jobNameText: TextView = itemView.findViewById(R.id.tJenis_pekerjaan)
        val volumeText: TextView = itemView.findViewById(R.id.tVolume)
        val valueText: TextView = itemView.findViewById(R.id.tNilai)
        private val viewDivider1: View = itemView.findViewById(R.id.view)
        val editButton: Button = itemView.findViewById(R.id.bt_edit)
        val deleteButton: Button = itemView.findViewById(R.id.bt_hapus)
        private val viewDivider2: View = itemView.findViewById(R.id.view2)
    }

    // Edit button click listener
    inner class EditClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Each branch differs only in the target activity and request code (13, 14, 15, 16,
            // 18), and an unknown jobName does nothing. Casting context to Activity throws
            // ClassCastException unless the adapter was built with an Activity context.
            if (items[position].jobName == "rumput") {
                val intent = Intent(context, HitungRumput::class.java)
                intent.putExtra("idproyek", items[position].projectId)
                intent.putExtra("mode", "edit")
                intent.putExtra("idpekerjaan", items[position].itemId)
                (context as Activity).startActivityForResult(intent, 13)
            } else if (items[position].jobName == "parit") {
                val intent = Intent(context, HitungParit::class.java)
                intent.putExtra("idproyek", items[position].projectId)
                intent.putExtra("mode", "edit")
                intent.putExtra("idpekerjaan", items[position].itemId)
                (context as Activity).startActivityForResult(intent, 14)
            } else if (items[position].jobName == "telford") {
                val intent = Intent(context, HitungTelford::class.java)
                intent.putExtra("idproyek", items[position].projectId)
                intent.putExtra("mode", "edit")
                intent.putExtra("idpekerjaan", items[position].itemId)
                (context as Activity).startActivityForResult(intent, 15)
            } else if (items[position].jobName == "lapen") {
                val intent = Intent(context, HitungLapen::class.java)
                intent.putExtra("idproyek", items[position].projectId)
                intent.putExtra("mode", "edit")
                intent.putExtra("idpekerjaan", items[position].itemId)
                (context as Activity).startActivityForResult(intent, 16)
            } else if (items[position].jobName == "sandsheet") {
                val intent = Intent(context, HitungSandsheet::class.java)
                intent.putExtra("idproyek", items[position].projectId)
                intent.putExtra("mode", "edit")
                intent.putExtra("idpekerjaan", items[position].itemId)
                (context as Activity).startActivityForResult(intent, 18)
            }
        }
    }

    // Delete button click listener
    inner class DeleteClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // The dialog uses the adapter's context, so it needs a context that can show windows,
            // such as the hosting activity.
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Konfirmasi")
                .setMessage("Hapus data ini?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("Batal", CancelDialogListener)
                .setPositiveButton("Hapus", ConfirmDeleteListener())
                .show()
        }

        // Positive button (Delete) click listener
        inner class ConfirmDeleteListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                val dbHelper = RabDatabaseHelper(context)
                // itemId!! throws before any row is deleted if the id is null. The job row and its
                // tb_rab rows are both matched by the same idpekerjaan.
                dbHelper.execSqlStatement("delete from tb_pekerjaan where idpekerjaan=" + items[position].itemId!!)
                dbHelper.execSqlStatement("delete from tb_rab where idpekerjaan=" + items[position].itemId)
                dbHelper.close()
                // The list changes only after both deletes, so the shown rows match the database.
                // The whole-list notify renumbers positions for the listeners bound later, and the
                // ProjectDetail cast makes this dialog usable only inside that activity.
                items.removeAt(position)  // Remove item from list
                notifyDataSetChanged()    // Notify adapter to refresh the RecyclerView
                (context as ProjectDetail).updateSummary()  // Update summary in parent
            }
        }
    }

    // Negative button (Cancel) click listener
    companion object {
        /**
         * A single stateless listener is shared by every dialog. AlertDialog closes itself when a
         * button is pressed, so cancel needs no code.
         */
        private object CancelDialogListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Do nothing
            }
        }
    }
}
