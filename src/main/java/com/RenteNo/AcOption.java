/*
 * Shows the options that Option.Read returns as check boxes and saves all three through
 * Option.Save on any change, so Done only closes the screen.
 */
package com.RenteNo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** Sound, alarm sound, and the alarm sound once or repeating; each change is saved at once. */
public class AcOption extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_option);
        // A single OptionInfo is read here and then updated in place by the listener.
        final OptionInfo info = Option.Read(this);
        final CheckBox audio = (CheckBox) findViewById(R.id.cbAudio);
        final CheckBox alarm = (CheckBox) findViewById(R.id.cbAlarm);
        final CheckBox repeat = (CheckBox) findViewById(R.id.cbAlarmRepeat);
        audio.setChecked(info.IsAudio);
        alarm.setChecked(info.IsAlarm);
        // Only AlarmType 2 checks the box, so any other stored value shows unchecked and is
        // written back as 1 on the next change.
        repeat.setChecked(info.AlarmType == 2);
        CompoundButton.OnCheckedChangeListener save = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // All three boxes are read on any change, so every save writes the full set.
                info.IsAudio = audio.isChecked();
                info.IsAlarm = alarm.isChecked();
                info.AlarmType = repeat.isChecked() ? 2 : 1;
                Option.Save(AcOption.this, info);
            }
        };
        // Listeners are added only after the boxes are set, so filling them from the saved values
        // saves nothing.
        audio.setOnCheckedChangeListener(save);
        alarm.setOnCheckedChangeListener(save);
        repeat.setOnCheckedChangeListener(save);
        findViewById(R.id.btnOptionDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
