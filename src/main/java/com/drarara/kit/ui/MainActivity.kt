/*
 * Hosts the app's single navigation host inside a container created in code, and sets up app-wide
 * services at startup. onCreate starts crash reporting, key-value storage and SDK setup, where the
 * SDK is set up only when a saved login user id exists, and then the view model, whose upgrade
 * LiveData opens an upgrade dialog. Navigation is added only on a fresh start, because the
 * fragment manager restores it on recreation. EventBus delivery is active only between onStart and
 * onStop. onDestroy releases the storage singleton, and also the upload manager unless an upload
 * task is still pending.
 */
package com.drarara.kit.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.drarara.base.upload.UploadTaskManager
import com.drarara.data.DraraRaSDK
import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.MiniProgramType
import com.drarara.data.entry.WeChat
import com.drarara.data.eventbus.LogoutEvent
import com.drarara.data.eventbus.VersionEvent
import com.drarara.data.model.CloudConfigModel
import com.drarara.kit.R
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.model.UpgradeModel
import com.drarara.kit.ui.dialog.LogoutDialog
import com.drarara.kit.ui.dialog.UpgradeDialog
import com.drarara.kit.viewmodel.MainViewModel
import com.drarara.media.LogTools
import com.drarara.record.ui.RecordFragment
import fileutil.createJsonFileIfNotExist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppCompatActivity() {

    /**
     * simpleName is nullable, so the fallback keeps the tag non-null.
     */
    private val tag = MainActivity::class.simpleName ?: "MainActivity"
    private val viewModel by viewModels<MainViewModel>()
    /**
     * Set when the upgrade dialog is shown and cleared when that dialog is destroyed, so repeated
     * upgrade emissions never stack dialogs.
     */
    private var isDialogShowing = false

    /**
     * Gives the container a fixed id; initNavigation adds the host under that id and the logout
     * handler looks up the NavController by it.
     */
    private val fragmentContainerView by lazy {
        FragmentContainerView(this).apply {
            id = R.id.fragmentContainerView
        }
    }

    private fun initBugly() {
        CrashReport.setIsDevelopmentDevice(applicationContext, false)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

    }

    private fun initMMKV() {
        MMKVManager.getInstance().init(applicationContext)
    }

    private fun initNavigation() {
        // 以 NavHostFragment 承载 app_nav_fragment 导航图
        val bundle = Bundle()
        // Passes the graph through the argument key that NavHostFragment reads when it builds its
        // controller.
        bundle.putInt(
            "android-support-nav:fragment:graphId",
            R.navigation.app_nav_fragment
        )
        val navHostFragment = NavHostFragment()
        navHostFragment.arguments = bundle
        supportFragmentManager.commit {
            add(R.id.fragmentContainerView, navHostFragment)
            show(navHostFragment)
        }
    }

    companion object {

        /**
         * 用已保存的设置和登录用户初始化 SDK
         */
        fun initSDK() {
            val weChat = WeChat(
                "YOUR_WECHAT_APP_ID",
                "YOUR_MINI_PROGRAM_ID",
                MiniProgramType.RELEASE,
                "www.bing.com"
            )
            val manager = MMKVManager.getInstance()
            val settings = manager.readSettingsModel()
            // Requires MMKVManager to be initialised already; onCreate ensures this by calling
            // initMMKV before initSDKInfo.
            DraraRaSDK.init(MMKVManager.getInstance().getAppBaseHost(), weChat, settings)

            val user = manager.readLoginUserModel()
            // Builds the SDK's agent identity from the stored login user; it is pushed only after
            // the cloud config is set.
            val agentInfo = AgentInfo(user.account, user.username, user.channelId, user.orgId)

            DraraRaSDK.setCloud(
                CloudConfigModel(
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    "",
                    "YOUR_SECRET_KEY",
                    "0"
                )
            )
            DraraRaSDK.updateUser(agentInfo)
        }

    }

    private fun initViewModel() {
        viewModel.init(applicationContext)
        // With the activity as owner, upgrade values arrive only while it is started, and the
        // observer is removed on destroy.
        viewModel.upgrade.observe(this) {
            this.showUpgradeDialog(it)
        }
    }

    @SuppressLint("LogNotTimber")
    private fun readGlog() {
        // Runs on the IO dispatcher because the work creates and writes files; lifecycleScope
        // cancels it when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            //输出路径
            runCatching {
                // The timestamp file name gives every call its own output file in the app's
                // documents directory.
                val file =
                    getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path + "/${System.currentTimeMillis()}.json"
                val result = file.createJsonFileIfNotExist()
                Log.d(tag, "create file result = $result")
                file
            }.onSuccess { filePath ->
                //写入到外部文件夹
                val bytes = LogTools.archiveSnapshot
                // The snapshot bytes are decoded as UTF-8 before they are converted into the JSON
                // file.
                val json = bytes.decodeToString()

                Log.d(tag, "开始打印日志: $json")
                LogTools.convertToJsonFile(json, filePath)
            }.onFailure { e ->
                e.printStackTrace()
                Log.d(tag, "打印日志失败: ${e.message}")
            }
        }
    }

    private fun showUpgradeDialog(model: UpgradeModel) {
        // Drops new upgrade info while a dialog is already open.
        if (isDialogShowing) {
            return
        }
        //页面展示
        val dialog = UpgradeDialog.newInstance()
        dialog.setUpgradeInfo(model)
        // Clearing the flag on ON_DESTROY covers every way the dialog can close.
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                isDialogShowing = false
            }
        })
        dialog.show(supportFragmentManager, null)
        isDialogShowing = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //传递到录像机
        val navHost = supportFragmentManager.fragments.firstOrNull {
            it is NavHostFragment
        }
        navHost?.let { host ->
            host.childFragmentManager.fragments.forEach {
                if (it.javaClass == RecordFragment::class.java) {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(fragmentContainerView)
        initBugly()
        initMMKV()
        initSDKInfo()
        initViewModel()
        // On recreation the restored NavHostFragment is reused; adding another would create a
        // second host.
        if (savedInstanceState == null) {
            initNavigation()
        }
        // Called directly because EventBus registration happens later, in onStart, so the version
        // check runs on every creation.
        onMessageEvent(VersionEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放持有单例对象的资源，上传任务未结束时不销毁上传管理器
        MMKVManager.destroyInstance()
        // A null task means no upload is pending; only then is the upload manager destroyed.
        UploadTaskManager.getInstance().takeIf { it.getTask() == null }
            ?.also { UploadTaskManager.destroyInstance() }
    }

    private fun initSDKInfo() {
        val kv = MMKV.defaultMMKV()
        kv?.apply {
            // decodeString returns null when the key is absent, so the SDK is left uninitialised
            // for users who have never logged in.
            if (decodeString("login_user_id") != null) {
                initSDK()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent) {
        val dialog = LogoutDialog.newInstance(false)
        dialog.positiveCallback = {
            val controller =
                Navigation.findNavController(this@MainActivity, R.id.fragmentContainerView)
            controller.navigate(R.id.action_global_to_loginFragment)
        }
        dialog.show(supportFragmentManager, null)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with unregister in onStop; events posted while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VersionEvent) {

        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        // longVersionCode exists from API 28; on older devices the int versionCode is widened to
        // Long.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pInfo.longVersionCode
        } else pInfo.versionCode.toLong()
        AppLogger.log("应用版本：$versionCode")
        // The view model compares this code and posts to upgrade, which showUpgradeDialog
        // observes.
        viewModel.upgradeInfo(versionCode)
    }
}
