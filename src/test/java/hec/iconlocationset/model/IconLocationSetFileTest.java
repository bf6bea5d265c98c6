/*
 * A round-trip test of the icon set file. A set is built with nodes, data set names, photo viewers
 * and scripts, saved with saveData, and opened again with IconLocationSet.open. The two sets are
 * then compared through describe, which renders every kept field as text independently of the file
 * layout. Saving the opened set a second time must produce the same file contents. This shows that
 * reading keeps everything writing uses.
 */
package hec.iconlocationset.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecDouble;
import hec.map.WorldPt;
import hec.script.ScriptInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: a set saved by saveData and opened again holds the same nodes.
 */
class IconLocationSetFileTest
{
	@TempDir
	Path dir;

	@Test
	void savedSetOpensAgainEqual() throws Exception
	{
		// The file sits in a subdirectory that does not exist yet, so saveData has to create it.
		File file = dir.resolve("sets/basin.icons").toFile();
		IconLocationSet set = new IconLocationSet(file);
		IconNode a = set.addNode(new WorldPt(100.5, -20.25));
		IconNode b = set.addNode(new WorldPt(300, 400));
		a.setName("Dam 1");
		// A newline, a comma and a backslash all have to survive the file's text format.
		a.setDescription("Upper dam\nspillway, gate\\2");
		a.setIconName("Circle");
		a.setLabelPosition(3);
		a.setIconCurveColors("Flow,Blue,Stage,Red");

		// The flag sets fromOracle. It is false here and true for the database-style name below.
		TsDataSetName dss = new TsDataSetName(false, "run.dss:/BASIN/DAM1/FLOW//1HOUR/OBS/");
		dss.addLayer("Flows");
		// A layer name containing a comma has to be kept as a single layer.
		dss.addLayer("All, really");
		dss.addModule("Setup", 0);
		dss.addModule("View", 4);
		dss.setThresholdColors("Green,10,Yellow,20,Red");
		dss.setThresholdName("p=flow");
		dss.setThumbnailScale("u,250.5");
		TsDataSetName db = new TsDataSetName(true, "DAM1.Stage.Inst.1Hour.0.rev");
		db.addLayer("Stages");
		db.addModule("View", 5);
		db.setCumulativeThresholdColors("Blue,100,Red");
		db.setCumulativeThresholdName("default");
		a.setDataNameList(Arrays.asList(dss, db));
		b.setDataNameList(List.of(new TsDataSetName(false, "other.dss:/BASIN/GAGE2/STAGE//15MIN/OBS/")));

		// The mode names and the two flags come from the constructor, and the remaining photo
		// fields are set directly.
		PhotoViewerInfo photo = new PhotoViewerInfo(new String[] { "Setup", "View" }, true, true);
		photo.name = "Gate camera";
		photo.url = "http://cam.example/gate.jpg";
		photo.refreshInterval = 60;
		photo.fade = true;
		photo.hasFrame = false;
		photo.remote = true;
		photo.xSize = 0.5;
		photo.ySize = 2;
		a.getPhotoInfoList().add(photo);
		a.setPhotoIconName("Gate camera");
		a.getScriptInfoList().add(new ScriptInfo("Open gate", "/scripts/open gate.py"));
		b.getScriptInfoList().add(new ScriptInfo("Report", "report.py"));
		b.getScriptInfoList().get(0).setDescription("weekly");

		// saveData reports success, and open reads the same file back.
		assertTrue(set.saveData());
		IconLocationSet read = IconLocationSet.open(file);

		// The set's name is the file name without its extension: basin.icons gives basin.
		assertEquals("basin", read.getName());
		assertEquals(describe(set), describe(read));
		assertEquals(2, read.getIconNodes().size());
		assertEquals("Upper dam\nspillway, gate\\2", read.getIconNodes().get(0).getDescription());
		assertEquals(100.5, read.getIconNodes().get(0).getLocation().x);
		assertFalse(read.getIconNodes().get(1).getDataNameList().get(0).fromOracle());
		assertTrue(read.getIconNodes().get(0).getDataNameList().get(1).fromOracle());
		assertEquals(set.getExtent().xmax, read.getExtent().xmax);

		// what was read writes the same file again
		String first = Files.readString(file.toPath());
		assertTrue(read.saveData());
		// Saving what was read must give identical bytes, so no field is lost or reordered.
		assertEquals(first, Files.readString(file.toPath()));
	}

	/** Every kept field of every node, written out independently of the file format. */
	static String describe(IconLocationSet set)
	{
		// One text line is produced per node, followed by one line for each of its data names,
		// photos and scripts, in list order.
		List<String> out = new ArrayList<String>();
		for (IconNode n : set.getIconNodes()) {
			// List.of rejects null, so fields that may be null go through String.valueOf. The
			// longer rows use Arrays.asList, which allows null.
			out.add(List.of(n.getName(), n.getDescription(), n.getIndex(), n.getLocation().x, n.getLocation().y,
				n.isVisible(), n.getIconName(), n.getLabelPosition(), String.valueOf(n.getIconCurveColors()),
				String.valueOf(n.getPhotoIconName())).toString());
			for (TsDataSetName d : n.getDataNameList()) {
				HecDouble min = new HecDouble();
				HecDouble max = new HecDouble();
				// Fills the two HecDouble holders. The minimum is compared only by whether it is
				// defined, and the maximum by its value.
				d.getThumbnailMinMax(min, max);
				out.add(Arrays.asList(d.fromOracle(), d.dataSetName(), d.getLocation(), d.layers, d.modules,
					d.iconTypes, d.thresholdColors, d.thresholdName, d.cumulativeThresholdColors,
					d.cumulativeThresholdName, min.isDefined(), max.value()).toString());
			}
			for (PhotoViewerInfo p : n.getPhotoInfoList()) {
				out.add(Arrays.asList(p.name, p.url, p.refreshInterval, p.showing, p.fade, p.hasFrame, p.remote,
					p.xSize, p.ySize, Arrays.toString(p.modeNames), Arrays.toString(p.modeUsed)).toString());
			}
			for (ScriptInfo s : n.getScriptInfoList()) {
				out.add(List.of(s.getName(), s.getPath(), s.getDescription()).toString());
			}
		}
		return String.join("\n", out);
	}
}
