package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.IsWidget;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.box.PromptMessageBox;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.info.Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatchManagerView implements IsWidget, Serializable{
	private ATOServiceAsync rpcService;
	private Grid<ATOJobType> atojobtypegrid;
	private ListStore<ATOJobType> atojobtypestore;
	private boolean jobpolicyloaded;
	private boolean firstloadjobtype=false;
	


	protected void canceladmeJob(final String name) {
		String text2display= "Are you sure you want to cancel \"" +name +"\" Job ?<br><br>" 
		+ "Cancelling a batch session while in the selection, view or staging phases should end the batch job" +
		" preventing<br>"
		+ "additional staging activities from proceeding by cancelling its active MCS sessions.<br><br>"  
		
		+ "Staging items which rely on avtar versus mccli and used for ndmp, vmimage, lotus etc. can be " + 
		"cancelled from ADMe<br>"
		+ "preventing new items from being initiated and to clean up the batch lock files. However, an active avtar session" + 
		"<br>"
		+ "on the staging server must be killed or cancelled from the staging server involved or you can try using the MCS GUI<br>"		
		+ "under Server->Sessions-Tab.<br><br>"

		+ "Asynchronous timing issues may prevent the cancellation from completing and in this case you may need to cancel<br>"
		+ "an active session directly from the Fendalio Activity Monitor manually.<br><br>"

		+ "If the export backup phase has begun the backup process itself must be cancelled from the staging server or tape<br>"
		+ "backup server depending on the tape application involved and whether the -server option is being used.<br><br>"
		+ "Please enter the reason for Cancellation<br><br>"
				;
		final PromptMessageBox box = new PromptMessageBox("Cancel Confirmation", text2display);
		box.getButton(Dialog.PredefinedButton.OK).setText("Yes");
		box.getTextField().setWidth(600);
		//  Do the following if the "Yes" or "OK" Button is pressed. 
		box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {
			
			public void onDialogHide(DialogHideEvent event) {
				switch (event.getHideButton()) {
				case OK:
					List<String> commands=new ArrayList<String>();
					commands.add("adme");
					commands.add("-jobcancel");
					commands.add("admbatch-" + name + ".log");
					commands.add("noprompt");
					commands.add("\"" + box.getValue() + "\"");
					rpcService.runADMECommand(commands, new AsyncCallback<String>(){
						public void onFailure(Throwable caught){
							Info.display("Error",caught.getMessage());
						}
						@Override
						public void onSuccess(String result) {
							loadAtoJobtypes();
							boolean cancelsessionpartial=false;
							fetchActivityInfo("all",cancelsessionpartial);
						}
						
					});
					break;
				default:
					break;
				}
			}
		});
		box.show();
	}
	
	
	
	
	protected void loadAtoJobtypes() {
		jobpolicyloaded=true;
		atojobtypegrid.mask("Loading..");
		rpcService.getJobTypes(new AsyncCallback<List<ATOJobType>>(){  
			public void onFailure(Throwable caught){
					atojobtypegrid.unmask();
					Info.display("Error",caught.getMessage());
			}
			@Override
			public void onSuccess(List<ATOJobType> result) {
				firstloadjobtype=true;
				atojobtypegrid.unmask();
				if (result != null) {
					atojobtypestore.clear();
					atojobtypestore.addAll(result);
				}
			}
		});
	}
	
	
	
}
