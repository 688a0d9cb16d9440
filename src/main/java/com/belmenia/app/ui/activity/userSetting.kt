/*
 * Lets the user edit a nickname and pick one of twenty avatars, then writes both to ThemeManager's
 * user store. onCreate fills the screen from the stored avatar index and nickname, and formats the
 * ad-free end time read from app_prefs. avatarIndex holds the pending choice: chooseAvatar's grid
 * changes it, and only the save button stores it. Closing through btnBack discards the pending
 * choice. Avatar drawables are looked up by name from the zero-based index.
 */
package com.belmenia.app.ui.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.databinding.ActivityUserSettingBinding
import com.belmenia.app.databinding.ItemAvatarChoiceBinding
import com.belmenia.app.utils.ThemeManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 个人资料：nickname and avatar (gr1…gr20), kept in ThemeManager; shows the ad-free end time. */
class userSetting : AppCompatActivity() {

    private lateinit var binding: ActivityUserSettingBinding
    private lateinit var userManager: ThemeManager
    /**
     * Zero-based pending choice; drawable gr(index+1) is shown, so 0 maps to gr1 and 19 to gr20.
     */
    private var avatarIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userManager = ThemeManager.getInstance(this)
        avatarIndex = userManager.avatarIndex()
        showAvatar(binding.avatar, avatarIndex)
        binding.etNickname.setText(userManager.displayName() ?: "")
        // An unset end time reads as 0, and 0 or any past time shows 未开通; a future millis value
        // prints as yyyy-MM-dd HH:mm followed by 到期.
        val adFreeEnd = getSharedPreferences("app_prefs", MODE_PRIVATE).getLong("ad_free_end_time", 0L)
        binding.tvAdFreeDuration.text = if (adFreeEnd > System.currentTimeMillis())
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(adFreeEnd)) + " 到期" else "未开通"

        binding.btnBack.setOnClickListener { finish() }
        binding.btnEditAvatar.setOnClickListener { chooseAvatar() }
        binding.avatar.setOnClickListener { chooseAvatar() }
        binding.btnSave.setOnClickListener {
            val nickname = binding.etNickname.text.toString().trim()
            // A blank or whitespace-only nickname is rejected before anything is written, so the
            // avatar choice is not saved either.
            if (nickname.isEmpty()) {
                Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            userManager.setNickname(nickname)
            userManager.setAvatarIndex(avatarIndex)
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun showAvatar(view: android.widget.ImageView, index: Int) {
        // The drawable name is built at runtime, e.g. index 4 becomes gr5, so the lookup depends
        // on the drawables keeping those names.
        view.setImageResource(resources.getIdentifier("gr" + (index + 1), "drawable", packageName))
    }

    private fun chooseAvatar() {
        val grid = RecyclerView(this)
        grid.layoutManager = GridLayoutManager(this, 5)
        // The dialog is created before the adapter so that each cell's click handler can dismiss
        // it.
        val dialog = AlertDialog.Builder(this).setTitle("选择头像").setView(grid).create()
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Fixed at 20 to match gr1…gr20; positions 0–19 are the indices that get stored.
            override fun getItemCount() = 20
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ItemAvatarChoiceBinding.inflate(layoutInflater, parent, false).root) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = ItemAvatarChoiceBinding.bind(holder.itemView)
                showAvatar(item.ivAvatarChoice, position)
                item.root.setOnClickListener {
                    // Only the pending index and the preview change here; nothing is stored until
                    // save.
                    avatarIndex = position
                    showAvatar(binding.avatar, position)
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }
}
