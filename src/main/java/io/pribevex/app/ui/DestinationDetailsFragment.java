/*
 * Shows the locations of one floor-plan category as a sorted list, optionally alongside a
 * room-number input, and turns the user's pick into an action. onCreate reads the request from
 * Protocol and loads a floor-plan summary. onCreateView builds the list from the locations tagged
 * with the category. A list click or a valid room number goes through moveOnWithLocation, which
 * saves a parking spot, shows a route starting from the pick, or routes to it, and the fragment
 * then pops the back stack.
 */
package io.pribevex.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import io.pribevex.app.Protocol;
import io.pribevex.app.R;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.config.RoomMappingRecord;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.app.parking.ParkingSpotManager;
import io.pribevex.app.search.SearchResult;
import io.pribevex.floorplan.FloorPlanSummary;
import io.pribevex.floorplan.Location;
import io.pribevex.floorplan.tags.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DestinationDetailsFragment extends Fragment
{
    private static final String TAG = DestinationDetailsFragment.class.getName();
    
    @InjectView(R.id.searchResultsList)
    ListView resultsView;
    @InjectView(R.id.manualSelectionLayout)
    LinearLayout roomSelectionLayout;
    @InjectView(R.id.roomNumConfirmButton)
    Button manualInputGoButton;
    @InjectView(R.id.orSelectText)
    TextView orSelectText;
    @InjectView(R.id.manualInputHeaderText)
    TextView manualInputHeaderText;
    @InjectView(R.id.roomNumEditText)
    EditText manualInputEditText;
    
    private SearchResultArrayAdapter searchResultArrayAdapter;
    
	private String floorPlanId;
	private FloorPlanSummary fpSummary;
	
	private String category;
	private String[] categories;
	private boolean isAlternativeView;
	
	private boolean isRoomNumberInput;
	
	private String endLocation;
	private boolean isClosestMode;
	
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		Protocol proto = Protocol.get(this);
		
		floorPlanId = proto.getFloorPlanId();
		category = proto.getCategory();
		
		// A colon-separated category such as "a:b" becomes several categories whose locations are
		// combined; otherwise categories stays null and the single category is used.
		if(null!=category && category.contains(":"))
		{
			categories = category.split(":");
		}
		
		isAlternativeView = proto.isAlternativeView();
		isRoomNumberInput = proto.isRoomNumberInput();
		// The end location and closest mode matter only in the alternative view, where the pick is
		// treated as a start point or as a parking spot.
		if(isAlternativeView)
		{
			endLocation = proto.getEnd();
			isClosestMode = proto.isClosestMode();
		}
		// The summary has to be loaded here because onCreateView queries it for tagged locations.
		fpSummary = FloorPlanManager.get().initCompleteFloorPlanSummary(
				getActivity(), floorPlanId, false);
    }
    
	private boolean needsManualInput()
	{
		return isRoomNumberInput;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_destination_search, null);
        ButterKnife.inject(this, v);
        
		// Without room-number input the whole manual section is hidden; in the alternative view
		// only the header is hidden, and the prompt text changes.
		if (!needsManualInput())
		{
			roomSelectionLayout.setVisibility(View.GONE);
		} 
		else 
		{
			if(isAlternativeView)
			{
				manualInputHeaderText.setVisibility(View.GONE);
				orSelectText.setText("Or select a room range below");
			}
			
		}
		
		Set<Location> locations = new HashSet<Location>();
    	
		if(null!=categories)
		{
			for(String cat : categories)
			{
				// A Tag with a null separator stands for the bare category string rather than a
				// prefix:value tag, and the set drops duplicates as Location equality defines
				// them.
				locations.addAll(fpSummary.getLocationsWithTag(new Tag(null, cat)));
			}
		}
		else
		{
			locations = fpSummary.getLocationsWithTag(new Tag(null, category));
		}

        List<SearchResult> destinations = new ArrayList<SearchResult>();
        for (Location loc : locations)
        {
            destinations.add(new SearchResult<Location>(SearchResult.Type.LOCATION, loc, loc.getTitle()));
        }
        
        // String.compareTo is case-sensitive, so uppercase letters sort before lowercase ones:
        // "Zoo" comes before "atrium".
        Collections.sort(destinations, new Comparator<SearchResult>(){
 
			@Override
			public int compare(SearchResult lhs, SearchResult rhs) 
			{
				return lhs.getLabel().compareTo(rhs.getLabel());
			}});
        
        searchResultArrayAdapter = new SearchResultArrayAdapter(this.getActivity(), destinations);
        resultsView.setAdapter(searchResultArrayAdapter);

        return v;
    }
    
    @OnItemClick(R.id.searchResultsList)
    public void resultClicked(int index)
    {
        try
        {
            // An item that isn't a SearchResult is ignored, but the back stack is still popped.
            Object o = searchResultArrayAdapter.getItem(index);
            if (o instanceof SearchResult<?>)
            {
                SearchResult<?> result = (SearchResult<?>)o;
                // The value is taken to be a Location, as built in onCreateView; anything thrown
                // is logged instead of propagated, and the pop is then skipped.
                Location location = (Location)result.getValue();
                moveOnWithLocation(location.getId());
            }
            this.getActivity().getSupportFragmentManager().popBackStack();
        }
        catch(Exception e)
        {
            Log.w(TAG, "Failed to trigger result click.", e);
        }
    }
    
    private void moveOnWithLocation(String locationId)
    {
    	// There are three outcomes. In the alternative view with no end location, the pick is
    	// saved as the parking spot and the activity finishes. In the alternative view with an end
    	// location, a route is shown from the pick to that end. Otherwise the app routes to the
    	// pick without a closest search.
    	if(isAlternativeView)
    	{
    		if(null==endLocation)
            {
                ParkingSpotManager.saveParkingSpot(getActivity(), locationId);
                Log.i(TAG, "Saved parking spot: "+locationId);
                this.getActivity().finish();
            }
            else
            {
                Protocol.showRoute(getActivity())
                	.withEnd(endLocation)
                	.withStart(locationId)
                	.andFindClosest(isClosestMode)
                	.go();
            }
    	}
    	else
    	{
    		Protocol.route(getActivity())
        		.withEnd(locationId)
        		.andFindClosest(false)
            	.go();
    	}
    }
    
    @OnClick(R.id.roomNumConfirmButton)
    void onRoomGoButtonClicked()
    {
    	String locationId = getLocationIdForInputRoomNumber();
    	
    	// A null id covers both non-numeric input and a number that falls in no configured range;
    	// the dialog's OK button only dismisses it.
    	if(null==locationId)
    	{
    		new AlertDialog.Builder(this.getActivity())
    	    .setTitle("Invalid Entry")
    	    .setMessage("Room number not found!")
    	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
    	        @Override
    	        public void onClick(DialogInterface dialog, int which) {}
    	     })
    	    .setIcon(android.R.drawable.ic_dialog_alert)
    	     .show();
    	}
    	else
    	{
    		moveOnWithLocation(locationId);
    		this.getActivity().getSupportFragmentManager().popBackStack();
    	}
    }
    
	// Looks up the location whose configured [min, max] room range contains the entered number.
	private String getLocationIdForInputRoomNumber()
	{
		String locId;

		try
		{
			String roomNumString = this.manualInputEditText.getText().toString();

			// parseInt throws on empty or non-numeric text, and the catch below turns that into
			// null.
			Integer roomNum = Integer.parseInt(roomNumString);

			Collection<RoomMappingRecord> mappings = AppConfigManager.get().getAppConfig(getActivity()).getRoomMapping().values();

			for(RoomMappingRecord rmr : mappings)
			{
				// Each record maps location ids to a [min, max] list, and the first range found
				// that contains the number wins, with both ends inclusive. With a range of 100 to
				// 199, for example, 100 and 199 match but 200 does not.
				for(Map.Entry<String, List<Integer>> entry : rmr.entrySet())
				{
					// A list with fewer than two elements throws here, which ends the lookup with
					// null.
					int min = entry.getValue().get(0);
					int max = entry.getValue().get(1);

					if(roomNum >= min && roomNum <= max)
					{
						return entry.getKey();
					}
				}
			}

			locId = null;
		}
		catch(Exception e)
		{
			locId = null;
			Log.w(TAG, "Failed to parse the room number.");
		}

		return locId;
	}
	
	
}
