/*
 * Asks what to do with the current project. The constructor inflates a layout with up to four
 * buttons into a built dialog and shows it. Each wired button's listener dismisses that dialog and
 * calls MainActivity.handleMenuAction with its own code: 1 no-save, 2 save-new, 3 save-this, 4 new
 * project.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.ralrelix.createmusic.signalgenerator.R;

public class ExitProjectDialog extends AlertDialog {
    public interface ExitProjectListener {
    }

    /**
     * Has to be set to a MainActivity before any button is tapped, because every button listener
     * casts it.
     */
    public ExitProjectListener listener;

    public ExitProjectDialog(Context context, String check) {
        super(context, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_exit_project, (ViewGroup) this.findViewById(R.id.dialog_exit_ll));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        Button btnNosave = view.findViewById(R.id.btn_nosave);
        btnNosave.setOnClickListener(new NoSaveListener(this, dialog));
        Button btnSaveNewProject = view.findViewById(R.id.btn_savenewproject);
        btnSaveNewProject.setOnClickListener(new SaveNewProjectListener(this, dialog));
        Button btnSaveThisProject = view.findViewById(R.id.btn_savethisproject);
        // check must be non-null; only "exist_projects" shows and wires the save-this-project
        // button.
        if (check.equals("exist_projects")) {
            btnSaveThisProject.setVisibility(View.VISIBLE);
            btnSaveThisProject.setOnClickListener(new SaveThisProjectListener(this, dialog));
        } else {
            btnSaveThisProject.setVisibility(View.GONE);
        }
        Button btnNewProject = view.findViewById(R.id.btn_newproject);
        btnNewProject.setOnClickListener(new NewProjectListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }
}
