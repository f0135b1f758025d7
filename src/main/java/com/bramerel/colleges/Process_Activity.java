package com.bramerel.colleges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.loft.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos chosen in Get_Photos as a collage and saves it. Extras: "photo_path" (paths),
 * "type" (1: cells in straight lines), "piece_size" (number of cells), "theme_id" (which layout
 * for that number: 0 rows of cells, 1 the same grid in columns).
 */
public class Process_Activity extends AppCompatActivity {

    PuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process_activity);

        ArrayList<String> photoPath = getIntent().getStringArrayListExtra("photo_path");
        int pieceSize = getIntent().getIntExtra("piece_size", 0);
        int themeId = getIntent().getIntExtra("theme_id", 0);

        puzzleView = findViewById(R.id.puzzleView);
        // "type" is always 1 (straight lines), the only type Get_Photos asks for
        List<RectF> cells = straightLayout(pieceSize, themeId);
        for (int i = 0; i < cells.size(); i++) {
            // One photo per cell: path i goes into cell i, so there must be at least as many paths
            // as cells.
            puzzleView.addPiece(decode(photoPath.get(i)), cells.get(i));
        }

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File_Utils.savePuzzle(Process_Activity.this, puzzleView,
                        File_Utils.getNewFile(Process_Activity.this, "Photo Blender"), 100, new Callback() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(Process_Activity.this, "Collage saved", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed() {
                                Toast.makeText(Process_Activity.this, "Could not save the collage", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * n cells in a grid of ceil(sqrt(n)) columns, the last row's cells widened to fill it; theme 1
     * turns the grid so the cells stand in columns.
     */
    static List<RectF> straightLayout(int n, int themeId) {
        List<RectF> cells = new ArrayList<>();
        // n must be at least 1, because 0 columns would make the next line divide by zero. For n =
        // 5: cols = ceil(sqrt 5) = 3 and rows = (5 + 2) / 3 = 2.
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + cols - 1) / cols;
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            // The last row may be short. For n = 5 it holds 5 - 3 = 2 cells, each half the width.
            int inRow = row == rows - 1 ? n - row * cols : cols;
            // Coordinates are fractions of the view from 0 to 1. RectF takes (left, top, right,
            // bottom), so theme 1 swaps x and y.
            float a = (float) (i % cols) / inRow, b = (float) row / rows;
            float a2 = (float) (i % cols + 1) / inRow, b2 = (float) (row + 1) / rows;
            cells.add(themeId == 1 ? new RectF(b, a, b2, a2) : new RectF(a, b, a2, b2));
        }
        return cells;
    }

    // decoded at most about 1080 pixels on its longer side
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the picture size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size comes from the longer side. For example, 4000 px gives 4000 / 1080 = 3.
        // Anything under 2160 px gives 1, which decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
