/*
 * Exit prompt shown to the game. Exit-game reports SDK_EXIT through ExitConfirmListener, and back
 * reports SDK_EXIT_CONTINUE. The other button opens the community app or starts its download,
 * depending on ActivityLauncher.isCommunityAppUpToDate. Before the buttons are wired, onCreate may
 * fill in a blank username from the local account database. The callback is package-visible so
 * ExitConfirmListener can invoke it.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;

/**
 * 退出界面，界面上显示退出提示语和两个按钮。<br/>
 * 1、退出->退出游戏<br/>
 * 2、另一按钮->判断本地有无安装应用，有则打开，无则跳转下载<br/>
 */
public final class ExitDialog extends TipDialog {
    UCCallbackListener<String> callback;

    public ExitDialog(Activity activity, UCCallbackListener<String> callback) {
        super(activity);
        this.callback = callback;
    }

    /**
     * Logs a cancel event, lets Dialog close, then tells the game to keep playing with
     * SDK_EXIT_CONTINUE.
     */
    @Override
    public final void onBackPressed() {
        AppController.logFlurryEvent("GotoAPP",
                "Exit", "Cancel");
        super.onBackPressed();
        this.callback.callback(UCGameSDKStatusCode.SDK_EXIT_CONTINUE,
                "\u7528\u6237\u8fd4\u56de\u7ee7\u7eed\u6e38\u620f");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果用户名为空且status=3，则从数据库里找status和用户名
        AccountInfo accountInfo = GlobalRuntimeModel.getInstance()
                .getAccountInfo();
        // Only an account with a blank username and status 3 is repaired, and the database row is
        // used only when its status is not 3 and its username is not blank. Example: in memory the
        // status is 3 and the username is blank, and the row has status 1 and username abc; the
        // account ends with status 1 and username abc. A row still at status 3 changes nothing.
        if (accountInfo != null
                && AppController
                        .isBlank(accountInfo.getUsername())
                && accountInfo.getStatus() == 3) {
            UCAccountDao accDao = new UCAccountDao();
            UCAccountDBModel dbModel = accDao.findByUid(accountInfo.getUid());
            if (dbModel != null) {
                int statusValue = dbModel.getStatus();
                String username = dbModel.getUsername();
                if (statusValue != 3
                        && (!AppController.isBlank(username))) {
                    accountInfo.setStatus(statusValue);
                    accountInfo.setUsername(username);
                    // 缓存到global data里
                    GlobalRuntimeModel.getInstance().setAccountInfo(accountInfo);
                }
            }
        }

        negativeButton.setText(R.string.uc_btn_exit_game);
        negativeButton.setOnClickListener(new ExitConfirmListener(this));

        messageView.setText(SdkStateManager.getInstance().getCdService()
                .getExit_prompt());

        // 根据本地是否已安装应用决定Exit面板中按钮的显示文本和事件
        if (ActivityLauncher.isCommunityAppUpToDate()) {
            positiveButton.setText(R.string.uc_btn_open);
            positiveButton.setOnClickListener(new ExitOpenListener(this));
        } else {
            positiveButton.setText(R.string.uc_btn_download);
            positiveButton.setOnClickListener(new ExitDownloadListener(this));
        }
    }
}
