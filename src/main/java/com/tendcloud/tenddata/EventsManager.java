package com.tendcloud.tenddata;

import com.welritix.android.common.FileStore;
import com.tendcloud.tenddata.entity.EventBase;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class used for TCEvents storage actions.
 *
 */
public class EventsManager {

	static String fileName = "tdgadatabase";
	static String charset = "utf-8";
	/**
	 * Created when the class loads, so WelriTixGA.sContext must already be set by then.
	 */
	static FileStore fileStore = new FileStore(WelriTixGA.sContext,
			"tdandroidgame");

	/**
	 * Method to add a new event into the file store.
	 * 
	 * @param event
	 *            event object
	 * 
	 * @return true if insertion was successful; false otherwise
	 */
	static boolean saveTCEvent(EventBase event) {
		synchronized (EventsManager.class) {
			boolean success = false;
			try {
				// The wrapper is notified before the write, so it hears about events even if
				// storing them fails.
				WelriTixGameWaper.onGameEventOccour(event);
				// Encoding and I/O errors are caught and only show up as a false return.
				fileStore.write(event.toJsonString().getBytes(charset));
				fileStore.sync();
				success = true;
			} catch (UnsupportedEncodingException e) {

			} catch (IOException e) {

			}
			return success;
		}
	}

	public static boolean SendSuccess() {
		synchronized (EventsManager.class) {
			try {
				fileStore.confirmRead();
			} catch (IOException e) {
				e.printStackTrace();
				 return false;
			}
			return true;
		}
	}

	/**
	 * Retrieves items which need to be sent out. Events left in the old
	 * database are moved into the file store first. This will only retrieve
	 * limited number of events.
	 * 
	 * @return list of events which need to be sent
	 */
	static List<DBEvent> getEvents() {
		synchronized (EventsManager.class) {
			List<DBEvent> result = null;
			File file = WelriTixGA.sContext.getDatabasePath(DatabaseUtils.DatabaseFileName);
			// Moves leftover rows from the old database into the file store once. The file is
			// deleted right after the read, so later calls skip this step.
			if(file.exists()){
			    EventsDao dao = new EventsDao();
			    result = dao.getEvents();
				file.delete();
				if(result!=null&&result.size() > 0 ){
					for (DBEvent dbEvent: result) {
						try {
							fileStore.write(dbEvent.mData.getBytes(charset));
							fileStore.sync();	
						} catch (UnsupportedEncodingException e) {
						} catch (IOException e) {
						}
					}
				}
			}
			
			// Reads at most 200 records. If the store yields none, the list read from the
			// database, or null, is returned.
			List<byte[]> events = fileStore.read(200);
			if (events.size() > 0) {
				result = new ArrayList<DBEvent>();
				for (byte[] bs : events) {
					try {
						// Records that cannot be decoded are skipped, so the list can be shorter
						// than the number read.
						result.add(new DBEvent(new String(bs, charset)));
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
			return result;
		}
	}
}
