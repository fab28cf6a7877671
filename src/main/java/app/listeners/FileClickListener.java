/*
 * Handles a tap on a file-browser entry. A readable folder is opened through Main.openDirectory,
 * and an unreadable one shows an alert. A file is played: the surah number comes from the entry
 * label and the reciter folder from the parent directory name. The reciter and surah lists are
 * then synced, the server is picked by setServer, and the choice is saved to preferences. Finally
 * PlayAudioTask starts on the built URL. setServer is public and static, mapping reciter folder
 * paths to server numbers.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.Main.MainCallbacks;
import com.draviren.quranAudio.R;
import app.ui.SortableItem;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileClickListener implements View.OnClickListener {
    /**
     * Gives access to the Main activity, fetched only when a click arrives.
     */
    private final MainCallbacks holder;
    private final SortableItem entry;

    public FileClickListener(MainCallbacks holder, SortableItem entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        Main main = holder.getMain();
        File file = new File(entry.path);
        if (file.isDirectory()) {
            if (file.canRead()) {
                main.openDirectory(entry.path);
            } else {
                new AlertDialog.Builder(main).setIcon(R.mipmap.ic_launcher)
                        .setTitle("[" + file.getName() + "] folder can't be read!")
                        .setPositiveButton("OK", null).show();
            }
        } else {
            String label = entry.name;
            // The label must begin with the surah number followed by a space; "005 ..." gives
            // "005", which parseInt reads as 5, while a label with no space makes indexOf return
            // -1 and substring throw.
            String number = label.substring(0, label.indexOf(" "));
            Log.e("localmsCode", number);
            // prepared is cleared and the player reset before any field of the new track is set.
            main.prepared = false;
            main.resetPlayback();
            main.timeText.setText(".. / ..");
            main.titleText.setText("");
            main.trackInfoText.setText("");
            String name = file.getName();
            main.surahNumber = Integer.parseInt(number);
            // The trailing slash matches the form used for sheikhPath elsewhere and in the
            // setServer cases, so folder "afs" becomes "afs/".
            main.sheikhPath = file.getParentFile().getName() + "/";
            List<String> sheikhNames = Arrays.asList(main.getResources().getStringArray(R.array.sections1_nav));
            Collections.sort(sheikhNames);
            // The parent folder name is looked up as a string resource; a folder with no such
            // resource makes getString throw, and a name missing from the sorted array gives index
            // -1.
            String sheikhName = main.getString(main.getResources()
                    .getIdentifier(file.getParentFile().getName(), "string", main.getPackageName()));
            main.sheikhAdapter.selectedPosition = sheikhNames.indexOf(sheikhName);
            main.sheikhAdapter.notifyDataSetChanged();
            main.sheikhList.setSelection(sheikhNames.indexOf(sheikhName));
            main.sheikhPosition = sheikhNames.indexOf(sheikhName);
            main.surahAdapter.selectedPosition = Integer.parseInt(number) - 1;
            main.surahAdapter.notifyDataSetChanged();
            main.surahList.setSelection(Integer.parseInt(number) - 1);
            main.surahNumber = Integer.parseInt(number);
            // setServer must run after sheikhPath is set, since it reads it.
            setServer(main);
            // The FROM_DWN flag, reciter path, server and reciter position are staged together and
            // written in one asynchronous apply().
            main.editor.putBoolean("FROM_DWN", true);
            main.editor.putString("LAST_SHEIKH", main.sheikhPath);
            main.editor.putString("LAST_SERVER", main.serverNumber);
            main.editor.putInt("LIST_1_POS", main.sheikhPosition);
            main.editor.apply();
            // The URL uses the remote folder plus the local file's own name, so a file "005.mp3"
            // in "afs" is streamed as afs/005.mp3 from the chosen server rather than read from
            // disk.
            main.audioUrl = "http://server" + main.serverNumber + ".mp3quran.net/" + main.sheikhPath + name;
            main.new PlayAudioTask().execute();
        }
    }

    /**
     * Sets main.serverNumber from main.sheikhPath: the folder→server table that reciter taps,
     * playlist entries and downloaded files all go through.
     */
    public static void setServer(Main main) {
        // each reciter folder is hosted on its own numbered server
        switch (main.sheikhPath) {
            case "ahmad_nu/":
            case "a_jbr/":
            case "yasser/":
            case "bilal/":
            case "hatem/":
            case "jormy/":
            case "koshi/":
            case "mhsny/":
            case "mohna/":
            case "muftah_thakwan/":
            case "sds/":
            case "kafi/":
            case "qari/":
            case "hawashi/":
            case "minsh_mjwd/":
            case "mrifai/":
            case "shatri/":
                main.serverNumber = "11";
                break;
            case "sultany/":
            case "hthfi/":
            case "nabil/":
            case "yousef/":
            case "alzain/":
            case "soufi/":
            case "qurashi/":
            case "husr_mjwd/":
            case "huthifi_qalon/":
            case "zaki/":
            case "mzroyee/":
            case "waleed/":
            case "soufi_klf/":
            case "abdullah/":
            case "husr_warsh/":
            case "omar_warsh/":
                main.serverNumber = "9";
                break;
            case "bu_khtr/":
            case "a_klb/":
            case "ayyub/":
            case "frs_a/":
            case "lhdan/":
            case "mtrod/":
            case "ra3ad/":
            case "saber/":
            case "afs/":
            case "bna/":
            case "hani/":
            case "jbrl/":
            case "namh/":
            case "noah/":
            case "qasm/":
            case "ryan/":
            case "wdod/":
            case "bna_mjwd/":
            case "harthi/":
            case "mustafa/":
                main.serverNumber = "8";
                break;
            case "tblawi/":
            case "m_krm/":
            case "maher/":
            case "sayed/":
            case "taher/":
            case "yahya/":
            case "hkm/":
            case "obk/":
            case "bari/":
            case "kyat/":
            case "shah/":
            case "tnjy/":
                main.serverNumber = "12";
                break;
            case "basit/":
            case "m_kreem_warsh/":
            case "s_gmd/":
            case "shur/":
            case "dokali/":
                main.serverNumber = "7";
                break;
            case "thubti/":
            case "fateh/":
            case "jamal/":
            case "jaman/":
            case "kanakeri/":
            case "twfeeq/":
            case "s_bud/":
            case "saltany_kisaia/":
            case "lahoni/":
            case "qtm/":
            case "akdr/":
            case "bsfr/":
            case "hafz/":
            case "mohsin_harthi/":
                main.serverNumber = "6";
                break;
            case "jleel/":
            case "minsh/":
            case "tareq/":
            case "monshed/":
            case "ajm/":
            case "qht/":
            case "trabulsi/":
            // Matching is exact and case-sensitive, so the capitalised folder names here and in
            // "Aamer/" must match exactly.
            case "Abdullahk/":
            case "muftah/":
            case "ibrahim_dosri_warsh/":
            case "basit_warsh/":
            case "Aamer/":
            case "sheimy/":
                main.serverNumber = "10";
                break;
            case "jhn/":
            case "husr/":
            case "basit_mjwd/":
                main.serverNumber = "13";
                break;
            // A path not listed leaves serverNumber unchanged from whatever it held before.
            default:
                break;
        }
    }
}
