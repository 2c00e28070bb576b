/*
 * Parses the data-object XML once at startup and keeps the list in memory for the process,
 * reachable through a static instance. Callers read the full list, a type-filtered copy, the first
 * object of a type, or one object by index. If parsing fails the list is empty rather than null,
 * so type lookups return an empty list or null.
 */
package org.norriren.roomtobreathe.utils;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.data.XmlParser;
import org.norriren.roomtobreathe.data.model.DataObject;

public class RoomToBreatheApp extends Application
{
	private static RoomToBreatheApp instance;
	private ArrayList<DataObject> mDataObjects;
	/**
	 * Index in the full list of the first object matched by a filtered lookup; set once from -1
	 * and never reset, so later calls with other types leave it unchanged.
	 */
	public int mDataObjectsStartingPosition = -1;
	
	public static RoomToBreatheApp getInstance()
	{
		return instance;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		loadObjectsInMemory();
		// Set after loading, so getInstance returns null until onCreate finishes.
		instance = this;
	}
	
	/**
	 * Loads all the data objects in memory.
	 */
	private void loadObjectsInMemory()
	{
		try 
		{
			mDataObjects = XmlParser.parseXml(getApplicationContext(), R.xml.data_objects);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			mDataObjects = new ArrayList<DataObject>();
		}
	}
	
	public ArrayList<DataObject> getDataObjects()
	{
		return mDataObjects;
	}
	
	/**
	 * Retrieve all the data objects that is currently in memory filtered by object type.
	 */
	public ArrayList<DataObject> getDataObjects(int objectType)
	{
		ArrayList<DataObject> dataObjectsFiltered = new ArrayList<DataObject>();
		
		for(int i = 0; i < mDataObjects.size(); i++)
		{
			DataObject object = mDataObjects.get(i);
			
			// With types [0, 2, 2], filtering type 2 returns two objects and sets the starting
			// position to 1.
			if(object.getObjectType() == objectType)
			{
				dataObjectsFiltered.add(object);
				
				if(mDataObjectsStartingPosition == -1)
				{
					mDataObjectsStartingPosition = i;
				}
			}
		}
		
		return dataObjectsFiltered;
	}
	
	/**
	 * Retrieves the first data object from an specified type.
	 */
	public DataObject getFirstDataObjectFrom(int objectType)
	{
		DataObject object = null;
		
		for(int i = 0; i < mDataObjects.size(); i++)
		{
			object = mDataObjects.get(i);
			
			if(object.getObjectType() == objectType)
			{
				return object;
			}
		}
		
		return null;
	}
	
	public DataObject getDataObject(int dataObjectIndex)
	{
		Log.e("org.norriren.roomtobreathe", "dataObjectIndex: " + dataObjectIndex);
		// The index refers to the full, unfiltered list; one outside 0..size-1 throws
		// IndexOutOfBoundsException.
		return mDataObjects.get(dataObjectIndex);
	}
}
