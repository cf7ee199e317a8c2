/*
 * Turns a Route's edge list into a list of RouteStep instructions for a single floor plan.
 * getRouteSteps walks the edges in order, compares each edge's angle with the next one, and passes
 * that to getRouteStep, which picks LEFT, RIGHT or STRAIGHT and builds the text from the labels_
 * table, location titles and edge tags. Each step's direction is fed back as the previous
 * direction, so the text can say "Continue" instead of "Head". Start, photo-prompt and arrival
 * steps surround the per-edge steps, and the includeEdges flag decides whether each step carries
 * its Edge.
 */
package io.pribevex.floorplan;

import com.google.common.collect.ImmutableMap;

import io.pribevex.floorplan.RouteStep.Direction;
import io.pribevex.floorplan.tags.Tags;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static io.pribevex.floorplan.RouteStep.Direction.LEFT;
import static io.pribevex.floorplan.RouteStep.Direction.RIGHT;
import static io.pribevex.floorplan.RouteStep.Direction.STRAIGHT;

public class DirectionsGenerator {
	private FloorPlan floorPlan_;
	private String floorPlanId_;
	private Map<String, FloorPlan> subFps;
	
	/**
	 * Looks up a fixed English label by key; an unknown key gives null, which would show up as
	 * "null" in the concatenated text.
	 */
	private String getString(String id) {
		return labels_.get(id);
	}
	
	private ImmutableMap<String,String> labels_ = 
			 new ImmutableMap.Builder<String,String>()
				.put("location_prompt", "Where would you like to go?")
				.put("events_tab_title", "Events")
				.put("search_tab_title", "Go")
				.put("title_activity_home", "Lakeside Pavilion")
				.put("action_settings", "Settings")
				.put("title_activity_location_aware", "LocationAwareActivity")
				.put("title_event_listing_today", "Today")
				.put("title_event_listing_tomorrow", "Tomorrow")
				.put("event_starts", "Starts:")
				.put("event_ends", "Ends:")
				.put("title_activity_turn_by_turn", "TurnByTurnActivity")
				.put("no_route_found", "No route could be found to the destination.")
				.put("arrive_at", "Arrive at ")
				.put("continue_towards", "Continue")
				.put("head_towards", "Head")
				.put("to", "to")
				.put("left_even", " (Even Room Numbers on Your Left)")
				.put("right_even", " (Even Room Numbers on Your Right)")
				.put("then_turn_right", "then Turn Right")
				.put("then_turn_left", "then Turn Left")
				.put("go_up_to", "Go up to")
				.put("go_down_to", "Go down to")
				.put("you_are_currently_at", "You are currently at")
				.put("level", "Level ")
				.put("get_directions", "Get Directions")
				.put("no_internet_connection", "No Internet connection, unable to calculate route.")
				.put("directions_to", "Your Directions")
				.put("done_option_item", "Done")
				.put("title_activity_about", "Powered by Navora")
				.put("hello_world", "Hello world!")
				.put("get_pribevex_at", "Get Navora at http://navora.example")
				.put("large_scale_solutions", "Large-scale Indoor Navigation Systems")
				.put("about", "About")
				.put("title_activity_location_confirmation", "Your Location")
				.put("location_label", "You are at Meeting Room 104A")
				.put("confirm_location", "Yes, that is where I am")
				.put("alternate_locations", "No, I am currently at:")
				.put("move_to_what_is_shown", "Move to where you can see what is shown in the photo below")
				.put("finding_your_location", "Finding your location...")
				.put("as_shown_below", "(as shown below)").build();

	/**
	 * Capture group indices for LEVEL_PATTERN: group 1 is the "Level X" alternative and group 2 is
	 * the "X Floor" alternative.
	 */
	private static final int LEVEL_GROUP = 1;
	private static final int FLOOR_GROUP = 2;
	private static final Pattern LEVEL_PATTERN = Pattern.compile("([Ll]evel [a-zA-Z0-9]+)|([a-zA-Z0-9]+ [Ff]loor)");
	/**
	 * Turn threshold in degrees: a heading change smaller than this, or this close to a full 360,
	 * counts as straight.
	 */
	private static final int FIRST_MARKER_ANGLE = 29;

	public DirectionsGenerator(String floorplanId, FloorPlan fp) {
		floorPlan_ = fp;
		floorPlanId_ = floorplanId;
	}

	public DirectionsGenerator(String floorplanId, FloorPlan fp, Map<String, FloorPlan> subFps) {
		floorPlan_ = fp;
		floorPlanId_ = floorplanId;
		this.subFps = subFps;
	}

	/**
	 * Builds the edge photo URL from the floor plan id (the edge's own, else the generator's), the
	 * start id and the end id, each URL-encoded as UTF-8 and used both as the path prefix and in
	 * the file name. If encoding throws, null is returned and the step has no image.
	 */
	private String getEdgeImageUrl(Edge e) {
		String s = null;
		try {
			s = "https://s3.amazonaws.com/navora.inav.paths/"
					+ URLEncoder.encode(e.getFpId() == null ? floorPlanId_ : e.getFpId(), "UTF-8") + "/"
					+ URLEncoder.encode(e.getStart(), "UTF-8") + "-" + URLEncoder.encode(e.getEnd(), "UTF-8") + "/"
					+ URLEncoder.encode(e.getFpId() == null ? floorPlanId_ : e.getFpId(), "UTF-8") + "-"
					+ URLEncoder.encode(e.getStart(), "UTF-8") + "-" + URLEncoder.encode(e.getEnd(), "UTF-8") + "-0-525.jpg";
		} catch (Exception ex) {}
		return s;
	}

	/**
	 * Prefers a level name taken from the location title over "Level " plus the numeric level. A
	 * title "Atrium 2nd Floor" matches the second alternative and gives "the 2nd Floor"; "Level B2
	 * Lobby" gives "Level B2"; a title matching neither gives, for example, "Level 3".
	 */
	private String getLevelLabel(Location fl) {
		String defl = getString("level") + fl.getLevel();
		Matcher floorMatcher = LEVEL_PATTERN.matcher(fl.getTitle());
		if (floorMatcher.find()) {
			String floor = floorMatcher.group(FLOOR_GROUP);
			String level = floorMatcher.group(LEVEL_GROUP);
			if (floor != null) {
				defl = "the " + floor;
			} else if (level != null) {
				defl = level;
			}
		}
		return defl;
	}

	/**
	 * HERE steps always use the plain title; for moving steps an alternate-title tag on the
	 * location wins when present.
	 */
	private String getLocationLabel(Direction dir, Location l) {
		String alt = null;
		if (dir != Direction.HERE)
			alt = Tags.DIRECTIONS_ALTERNATE_TITLE_TAG.getTag(l);
		if (alt == null)
			alt = l.getTitle();
		return alt;
	}
	
	/**
	 * With includeEdge the step is a RouteStepWithEdge holding the edge, otherwise a plain
	 * RouteStep; both start with arrow scale 1.
	 */
	private RouteStep step(String startId, String endId, String text, String imageUrl, Direction d, Coord pc, Edge e, boolean includeEdge) {
		return includeEdge?new RouteStepWithEdge(startId, endId, text, imageUrl, d,pc,e):new RouteStep(startId, endId, text, imageUrl, d, pc, 1);
	}

	public List<RouteStep> getRouteSteps(Route route) {
		return getRouteSteps(route, false);
	}
	/**
	 * A null route gives an empty list.
	 */
	public List<RouteStep> getRouteSteps(Route route, boolean includeEdges) {
		List<RouteStep> steps = new ArrayList<RouteStep>();
		if (route != null) {
			List<Edge> edges = route.getEdges();
			if (edges.size() > 0) {
				Edge edge = edges.get(0);
				Location start = floorPlan_.getLocation(edge.getStart());
				// First step states where the user is, with no image and a (-1, -1) pin.
				steps.add(step(edge.getStart(), edge.getEnd(), 
						getString("you_are_currently_at") + " " + getLocationLabel(Direction.HERE, start), 
						null, Direction.HERE,new Coord(-1, -1),edge, includeEdges));

				// Second step asks the user to match the photo of the first edge and has no pin.
				steps.add(step(edge.getStart(), edge.getEnd(), getString("move_to_what_is_shown"), 
						getEdgeImageUrl(edge), Direction.HERE, null, edge, includeEdges));
								
			}
			Direction last = STRAIGHT;
			for (int i=0; i<edges.size(); i++){
				Edge e = edges.get(i);
				String description = "";

				// Heading change to the next edge; the last edge has no successor and counts as 0,
				// so it is straight. Example: angles 10 then 100 give 90, a left turn.
				double difAngle;
				if (i<edges.size()-1)
					difAngle = edges.get(i+1).getAngle() - edges.get(i).getAngle();
				else
					difAngle = 0;
				// True when the following edge joins two different levels; getRouteStep then makes
				// the current step straight whatever the angle.
				boolean nextIsLevelChange = (i<edges.size()-1) && (floorPlan_.getLocation(edges.get(i+1).getStart()).getLevel() != floorPlan_.getLocation(edges.get(i+1).getEnd()).getLevel());
				final Location start = floorPlan_.getLocation(e.getStart());
				final Location end = floorPlan_.getLocation(e.getEnd());
				RouteStep step = getRouteStep(last, e, description, difAngle, nextIsLevelChange, start, end, includeEdges);
				// Only turning steps take a non-default arrow scale from the edge's tag.
				if(step.getDirection()==Direction.LEFT || step.getDirection()==Direction.RIGHT){
					double scale = ArrowScaleTag.TAG.getArrowScale(e);
					if(scale!=1.0){
						step.setScale(scale);
					}
				}
				// Remembered so that the next step in the same direction reads "Continue" rather
				// than "Head".
				last = step.getDirection();
				
				steps.add(step);
				
				// After the last edge, an arrival step is added with the destination's plain title
				// and the last edge's map pin.
				if (i == edges.size() - 1) {
					steps.add(step(e.getStart(), e.getEnd(), 
							getString("arrive_at") + " " + getLocationLabel(Direction.HERE, end), 
							null, Direction.HERE,e.getMapPin(),e, includeEdges));
				}
			}
		}
		return steps;
	}

	/**
	 * The edge's description tag replaces the default text; then a hint about which side has even
	 * room numbers is appended, with the left-side tag winning when both are present.
	 */
	private String getStepDescription(Edge e, String defaultDesc) {
		String desc = Tags.DIRECTIONS_DESCRIPTION_TAG.getTag(e);
		if (desc == null)
			desc = defaultDesc;
		if (Tags.EVEN_ON_LEFT.getTag(e) != null) {
			desc += labels_.get("left_even");
		} else if (Tags.EVEN_ON_RIGHT.getTag(e) != null) {
			desc += labels_.get("right_even");
		}
		return desc;
	}

	/**
	 * description is prepended to the text; getRouteSteps always passes an empty string.
	 */
	private RouteStep getRouteStep(Direction last, Edge e, String description, double difAngle,
			boolean nextIsLevelChange,
			final Location start, final Location end,boolean includeEdges) {
		String s;
		Direction d;
		// An edge between levels gives "Go up to" or "Go down to" plus the destination's level
		// label and is always STRAIGHT.
		if (start.getLevel() != end.getLevel()) {
			s = description
					+ (start.getLevel() < end.getLevel() ? getString("go_up_to") : getString("go_down_to"))
					+ " " + getLevelLabel(end);
			d = STRAIGHT;
			}else {
			// Straight when the next edge changes level or the heading change is within 29 degrees
			// of 0 or of plus or minus 360. Example: 350 gives |350 - 360| = 10, so straight; -350
			// is straight as well.
			if (nextIsLevelChange || Math.abs(difAngle) < FIRST_MARKER_ANGLE
					|| Math.abs(Math.abs(difAngle) - 360) < FIRST_MARKER_ANGLE) {
				d = STRAIGHT;
				s = description 
						+ getStepDescription(e, (d==last?getString("continue_towards"):getString("head_towards")) + " " + getString("to") + " "
						+ getLocationLabel(d, end));
			} else {
				// Positive changes up to 180 and changes below -180 are left, everything else
				// right. Examples: 90 and -270 give LEFT; -90 and 270 give RIGHT.
				if (difAngle <= 180 && difAngle > 0 || difAngle < -180) {
					d = LEFT;
					s = description 
							+ getStepDescription(e, (d==last?getString("continue_towards"):getString("head_towards")) + " " + getString("to") + " "
							+ getLocationLabel(d, end)) + " " + getString("then_turn_left");
				} else {
					d = RIGHT;
					s = description
							+ getStepDescription(e, (d==last?getString("continue_towards"):getString("head_towards")) + " " + getString("to") + " "
							+ getLocationLabel(d, end)) + " " + getString("then_turn_right");
				}
			}
		}
		// The photo is left out when the destination location carries the hide-photo-inbound tag.
		String imageUrl = Tags.DIRECTIONS_HIDE_PHOTO_INBOUND_TAG.getTag(end) == null ? getEdgeImageUrl(e) : null;
		return step(e.getStart(), e.getEnd(), s, imageUrl, d, e.getMapPin(),e, includeEdges);
	}
}
