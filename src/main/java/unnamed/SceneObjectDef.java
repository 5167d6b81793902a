/*
 * Decodes a definition from an opcode stream (readAll calls readOpcode until opcode 0) and builds
 * model data, lit models and 36x32 icon sprites from it. When amount is above 1, altIds and
 * altIdRanges can redirect renderIcon, getModelData, getCountVariant and getModel to another
 * definition fetched through GameState.getItemDefinition. Loaded model data is scaled when an axis
 * differs from 128, then recolored and retextured by the short pairs. getModel caches in
 * Caches.modelCacheMap by cacheKey, and renderIcon caches in Caches.renderCache by a key packed
 * from its arguments. toNoted, toPlaceholder and toBought fill this definition from a source and a
 * variant definition.
 */
package unnamed;

public class SceneObjectDef extends LinkedNode {

   public static int instanceCount;
   public String name;
   public int size;
   public int rotation;
   public int translateX;
   public int translateY;
   public int translateZ;
   public int ambient;
   public int contrast;
   public boolean clipped;
   int modelA;
   int modelAOffset;
   int modelB;
   int modelC;
   int modelCOffset;
   int modelD;
   /**
    * vertexXs and vertexYs are parallel arrays of equal length, set by opcode 40; each index gives
    * one pair passed to recolor.
    */
   short[] vertexXs;
   short[] vertexYs;
   /**
    * faceXs and faceYs are parallel arrays set by opcode 41; each index gives one pair passed to
    * retexture.
    */
   short[] faceXs;
   short[] faceYs;
   public boolean solid;
   int animA;
   int animB;
   int animC;
   int animD;
   int animE;
   int animF;
   public int mapSceneId;
   public int mapIconA;
   public int mapIconB;
   int offsetX;
   /**
    * Up to 10 alternate definition ids, with altIdRanges as the minimum amounts. Both arrays are
    * allocated together on the first opcode from 100 to 109, and a range of 0 marks an unused
    * slot.
    */
   int[] altIds;
   int[] altIdRanges;
   int offsetY;
   int offsetZ;
   public int ambientScale;
   public int contrastScale;
   public int wallHeight;
   int decorA;
   int decorB;
   /**
    * Five action slots filled by opcodes 30 to 34; a slot whose text equals Strings.hiddenMarker,
    * ignoring case, is stored as null.
    */
   public String[] actions;
   /**
    * Five option slots filled by opcodes 35 to 39; the constructor puts Strings.defaultOption in
    * slot 4.
    */
   public String[] optionNames;
   public int varbitId;
   public int varpId;
   int modelId;
   static IndexedArchive modelCache;
   static PaletteSprite[] models;
   /**
    * Key under which getModel stores and looks up the built model in Caches.modelCacheMap.
    */
   public int cacheKey;
   public boolean hasInteract;
   int transparency;

   /**
    * Sets hasInteract before decoding, then consumes opcodes until a zero byte. The buffer is left
    * just past that terminator.
    */
   void readAll(PacketBuffer buffer) {
      this.hasInteract = true;

      while(true) {
         int opcode = buffer.readUnsignedByte();
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode);
      }
   }

   /**
    * Reads the payload of one opcode into the matching field. An opcode with no branch reads no
    * bytes and changes nothing, so the stream stays aligned only if every opcode in it is handled
    * here.
    */
   void readOpcode(PacketBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.modelId = buffer.readUnsignedShort() * -1054390825;
      } else if(opcode == 2) {
         this.name = buffer.readString();
      } else if(opcode == 4) {
         this.size = buffer.readUnsignedShort() * 1014994651;
      } else if(opcode == 5) {
         this.rotation = buffer.readUnsignedShort() * -263973679;
      } else if(opcode == 6) {
         this.translateX = buffer.readUnsignedShort() * 78727147;
      } else if(opcode == 7) {
         this.translateY = buffer.readUnsignedShort() * 63991361;
         // The check reads the field back through its paired multiplier and lowers the stored
         // value when the result exceeds 32767; opcode 8 does the same for translateZ.
         if(this.translateY * 889627073 > 32767) {
            this.translateY -= 1849753600;
         }
      } else if(opcode == 8) {
         this.translateZ = buffer.readUnsignedShort() * 2102295875;
         if(this.translateZ * -722274453 > 32767) {
            this.translateZ -= 2101542912;
         }
      } else if(opcode == 11) {
         // Opcode 11 carries no payload and sets ambient to the same fixed value that toNoted
         // uses.
         this.ambient = -1951064907;
      } else if(opcode == 12) {
         this.contrast = buffer.readInt() * -634828929;
      } else if(opcode == 16) {
         this.clipped = true;
      } else if(opcode == 23) {
         this.modelA = buffer.readUnsignedShort() * -492117005;
         this.modelAOffset = buffer.readUnsignedByte() * -1813776585;
      } else if(opcode == 24) {
         this.modelB = buffer.readUnsignedShort() * -959436883;
      } else if(opcode == 25) {
         this.modelC = buffer.readUnsignedShort() * 1976830921;
         this.modelCOffset = buffer.readUnsignedByte() * -2010187323;
      } else if(opcode == 26) {
         this.modelD = buffer.readUnsignedShort() * -277653161;
      } else if(opcode >= 30 && opcode < 35) {
         // The slot is opcode minus 30, so opcode 32 writes actions[2] and replaces the
         // constructor's default action.
         this.actions[opcode - 30] = buffer.readString();
         if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenMarker)) {
            this.actions[opcode - 30] = null;
         }
      } else if(opcode >= 35 && opcode < 40) {
         this.optionNames[opcode - 35] = buffer.readString();
      } else {
         int count;
         int faceIndex;
         if(opcode == 40) {
            // The count is one unsigned byte, so there are at most 255 pairs.
            count = buffer.readUnsignedByte();
            this.vertexXs = new short[count];
            this.vertexYs = new short[count];

            for(int vertexIndex = 0; vertexIndex < count; ++vertexIndex) {
               // Casting to short wraps values above 32767, so 65535 is stored as -1.
               this.vertexXs[vertexIndex] = (short)buffer.readUnsignedShort();
               this.vertexYs[vertexIndex] = (short)buffer.readUnsignedShort();
            }
         } else if(opcode == 41) {
            count = buffer.readUnsignedByte();
            this.faceXs = new short[count];
            this.faceYs = new short[count];

            for(faceIndex = 0; faceIndex < count; ++faceIndex) {
               this.faceXs[faceIndex] = (short)buffer.readUnsignedShort();
               this.faceYs[faceIndex] = (short)buffer.readUnsignedShort();
            }
         } else if(opcode == 65) {
            this.solid = true;
         } else if(opcode == 78) {
            this.animA = buffer.readUnsignedShort() * -112306683;
         } else if(opcode == 79) {
            this.animB = buffer.readUnsignedShort() * 1830515813;
         } else if(opcode == 90) {
            this.animC = buffer.readUnsignedShort() * 1209387861;
         } else if(opcode == 91) {
            this.animD = buffer.readUnsignedShort() * -2123626629;
         } else if(opcode == 92) {
            this.animE = buffer.readUnsignedShort() * 16960105;
         } else if(opcode == 93) {
            this.animF = buffer.readUnsignedShort() * -522275853;
         } else if(opcode == 95) {
            this.mapSceneId = buffer.readUnsignedShort() * -147237813;
         } else if(opcode == 97) {
            this.mapIconA = buffer.readUnsignedShort() * -1297858855;
         } else if(opcode == 98) {
            this.mapIconB = buffer.readUnsignedShort() * -1236475361;
         } else if(opcode >= 100 && opcode < 110) {
            // The arrays are created lazily, so altIds stays null for a definition that has no
            // count variants, and every count check tests that first.
            if(this.altIds == null) {
               this.altIds = new int[10];
               this.altIdRanges = new int[10];
            }

            this.altIds[opcode - 100] = buffer.readUnsignedShort();
            this.altIdRanges[opcode - 100] = buffer.readUnsignedShort();
         } else if(opcode == 110) {
            this.offsetX = buffer.readUnsignedShort() * 1977933367;
         } else if(opcode == 111) {
            this.offsetY = buffer.readUnsignedShort() * 1935238391;
         } else if(opcode == 112) {
            this.offsetZ = buffer.readUnsignedShort() * -442090155;
         } else if(opcode == 113) {
            // readByte is signed, so the scale offsets can be negative, unlike the unsigned fields
            // around them.
            this.ambientScale = buffer.readByte() * -437318773;
         } else if(opcode == 114) {
            this.contrastScale = buffer.readByte() * 859393051;
         } else if(opcode == 115) {
            this.wallHeight = buffer.readUnsignedByte() * 2016092763;
         } else if(opcode == 139) {
            this.decorA = buffer.readUnsignedShort() * -1221893825;
         } else if(opcode == 140) {
            this.decorB = buffer.readUnsignedShort() * 1053045751;
         } else if(opcode == 148) {
            this.varbitId = buffer.readUnsignedShort();
         } else if(opcode == 149) {
            this.varpId = buffer.readUnsignedShort();
         }
      }

   }

   /**
    * Copies the model, size, rotation, translation and recolor arrays from source, and the name,
    * clipped and contrast from variant. The arrays are shared references, not copies, and ambient
    * is set to the fixed value that opcode 11 uses.
    */
   void toNoted(SceneObjectDef source, SceneObjectDef variant) {
      this.modelId = source.modelId * 1;
      this.size = source.size * 1;
      this.rotation = source.rotation * 1;
      this.translateX = source.translateX * 1;
      this.mapSceneId = source.mapSceneId * 1;
      this.translateY = source.translateY * 1;
      this.translateZ = source.translateZ * 1;
      this.vertexXs = source.vertexXs;
      this.vertexYs = source.vertexYs;
      this.faceXs = source.faceXs;
      this.faceYs = source.faceYs;
      this.name = variant.name;
      this.clipped = variant.clipped;
      this.contrast = variant.contrast * 1;
      this.ambient = -1951064907;
   }

   /**
    * Like toNoted, but ambient comes from source, and contrast, clipped and solid are
    * reset.
    */
   void toPlaceholder(SceneObjectDef source, SceneObjectDef variant) {
      this.modelId = source.modelId * 1;
      this.size = source.size * 1;
      this.rotation = source.rotation * 1;
      this.translateX = source.translateX * 1;
      this.mapSceneId = source.mapSceneId * 1;
      this.translateY = source.translateY * 1;
      this.translateZ = source.translateZ * 1;
      this.vertexXs = source.vertexXs;
      this.vertexYs = source.vertexYs;
      this.faceXs = source.faceXs;
      this.faceYs = source.faceYs;
      this.ambient = source.ambient * 1;
      this.name = variant.name;
      this.contrast = 0;
      this.clipped = false;
      this.solid = false;
   }

   /**
    * Takes model and placement from source, but recolors, sub-model and anim ids, wallHeight and
    * actions from variant, and the actions array is shared. optionNames becomes a new five-slot
    * array holding variant's first four entries and Strings.variantOption in slot 4.
    */
   void toBought(SceneObjectDef source, SceneObjectDef variant) {
      this.modelId = source.modelId * 1;
      this.size = source.size * 1;
      this.rotation = source.rotation * 1;
      this.translateX = source.translateX * 1;
      this.mapSceneId = source.mapSceneId * 1;
      this.translateY = source.translateY * 1;
      this.translateZ = source.translateZ * 1;
      this.vertexXs = variant.vertexXs;
      this.vertexYs = variant.vertexYs;
      this.faceXs = variant.faceXs;
      this.faceYs = variant.faceYs;
      this.name = variant.name;
      this.clipped = variant.clipped;
      this.ambient = variant.ambient * 1;
      this.modelA = variant.modelA * 1;
      this.modelB = variant.modelB * 1;
      this.animA = variant.animA * 1;
      this.modelC = variant.modelC * 1;
      this.modelD = variant.modelD * 1;
      this.animB = variant.animB * 1;
      this.animC = variant.animC * 1;
      this.animE = variant.animE * 1;
      this.animD = variant.animD * 1;
      this.animF = variant.animF * 1;
      this.wallHeight = variant.wallHeight * 1;
      this.actions = variant.actions;
      this.optionNames = new String[5];
      if(variant.optionNames != null) {
         for(int index = 0; index < 4; ++index) {
            this.optionNames[index] = variant.optionNames[index];
         }
      }

      this.optionNames[4] = Strings.variantOption;
      this.contrast = 0;
   }

   /**
    * Draws a 36x32 icon for a definition id. It may pick a count variant, render a linked icon
    * first, draw the model, then add outlines, a shadow and the amount text. A sprite is cached
    * unless noCache is set. It returns null when the model or a needed linked icon cannot be
    * built, and does so before the shared rasterizer target is touched.
    */
   public static final Renderer renderIcon(int id, int amount, int border, int shadowColor, int stackMode, boolean noCache) {
      // An amount of -1 forces stackMode 0. stackMode 2 with any amount other than 1 becomes 1, so
      // for example amount 5 is always labelled.
      if(amount == -1) {
         stackMode = 0;
      } else if(stackMode == 2 && amount != 1) {
         stackMode = 1;
      }

      // cache key packs all render parameters
      long key = (long)border << 38;
      // id fills the low 16 bits, amount starts at bit 16, border at 38, stackMode at 40 and
      // shadowColor at 42. For example, id 995, amount 1000 and stackMode 1 give 995 + (1000 <<
      // 16) + (1L << 40).
      key += (long)id;
      key += (long)amount << 16;
      key += (long)stackMode << 40;
      key += (long)shadowColor << 42;
      if(!noCache) {
         Renderer cached = (Renderer)Caches.renderCache.get(key);
         if(cached != null) {
            return cached;
         }
      }

      SceneObjectDef def = GameState.getItemDefinition(id);
      if(amount > 1 && def.altIds != null) {
         id = -1;

         // Slots are scanned in order and a later match overwrites an earlier one. With ranges {2,
         // 5, 0, ...} and amount 7, slot 1 wins; with amount 1, no slot is scanned at all.
         for(int index = 0; index < 10; ++index) {
            if(amount >= def.altIdRanges[index] && def.altIdRanges[index] != 0) {
               id = def.altIds[index];
            }
         }

         if(id != -1) {
            def = GameState.getItemDefinition(id);
         }
      }

      Model model = def.getModel(1);
      if(model == null) {
         return null;
      } else {
         Renderer linked = null;
         // Only one linked icon is built, checked in this order. With mapIconB set, mapIconA is
         // rendered uncached with amount 10 and border 1. With decorB set, decorA is rendered with
         // this call's amount, border and shadow. With varpId set, varbitId is rendered plain.
         if(def.mapIconB * -993125921 != -1) {
            linked = renderIcon(def.mapIconA * -1776131735, 10, 1, 0, 0, true);
            if(linked == null) {
               return null;
            }
         } else {
            int decorId;
            if(def.decorB * -1715175993 != -1) {
               decorId = def.decorA * -210825537;
               linked = renderIcon(decorId, amount, border, shadowColor, 0, false);
               if(linked == null) {
                  return null;
               }
            } else if(def.varpId != -1) {
               linked = renderIcon(def.varbitId, amount, 0, 0, 0, false);
               if(linked == null) {
                  return null;
               }
            }
         }

         // The current 2D target and clip are saved here so they can be put back after drawing
         // into the new sprite.
         int[] savedPixels = Rasterizer2D.savedPixels;
         int savedWidth = Rasterizer2D.savedWidth;
         int savedHeight = Rasterizer2D.savedHeight;
         int[] clip = new int[4];
         Rasterizer2D.saveClip(clip);
         Renderer sprite = new Renderer(36, 32);
         Rasterizer2D.setTarget(sprite.pixels, 36, 32);
         Rasterizer2D.clear();
         Rasterizer3D.reset();
         Rasterizer3D.setSize(16, 16);
         Rasterizer3D.lowDetail = false;
         // The varpId linked icon is drawn before the model, so it sits underneath it.
         if(def.varpId != -1) {
            linked.draw(0, 0);
         }

         // The size sets the zoom, which grows by 1.5 times for uncached renders and by 1.04 times
         // for border 2; a zoom of 2000 becomes 3000 or 2080.
         int zoom = def.size * 2131785043;
         if(noCache) {
            zoom = (int)(1.5D * (double)zoom);
         } else if(border == 2) {
            zoom = (int)(1.04D * (double)zoom);
         }

         int sineOffset = zoom * Rasterizer3D.sine[def.rotation * -1802976207] >> 16;
         int cosineOffset = zoom * Rasterizer3D.cosine[def.rotation * -1802976207] >> 16;
         model.calculateBounds();
         model.render(0, def.translateX * 877439171, def.mapSceneId * -774449821, def.rotation * -1802976207, def.translateY * 889627073, sineOffset + def.translateZ * -722274453 + model.extent * -695779227 / 2, cosineOffset + def.translateZ * -722274453);
         // The decorB linked icon is drawn after the model but before the outlines, so it gets
         // outlined with it.
         if(def.decorB * -1715175993 != -1) {
            linked.draw(0, 0);
         }

         // Border 1 adds an outline of color 1; border 2 also adds a white (0xFFFFFF) outline
         // around that.
         if(border >= 1) {
            sprite.addOutline(1);
         }

         if(border >= 2) {
            sprite.addOutline(16777215);
         }

         if(shadowColor != 0) {
            sprite.addShadow(shadowColor);
         }

         Rasterizer2D.setTarget(sprite.pixels, 36, 32);
         // The mapIconB linked icon is drawn last, on top of the outlines and the shadow.
         if(def.mapIconB * -993125921 != -1) {
            linked.draw(0, 0);
         }

         // Yellow (0xFFFF00) amount text is drawn for stackMode 1, and for stackMode 2 only when
         // ambient, read back, equals 1.
         if(stackMode == 1 || stackMode == 2 && def.ambient * 833352093 == 1) {
            FontHolder.font.drawText(SettingsBlock.formatAbbreviated(amount), 0, 9, 16776960, 1);
         }

         if(!noCache) {
            Caches.renderCache.put(sprite, key);
         }

         // The saved target and clip are restored and lowDetail is set back to true, whatever its
         // value was before this call.
         Rasterizer2D.setTarget(savedPixels, savedWidth, savedHeight);
         Rasterizer2D.restoreClip(clip);
         Rasterizer3D.reset();
         Rasterizer3D.lowDetail = true;
         return sprite;
      }
   }

   /**
    * Returns unlit model data. A count variant returns its own getModelData(1), so there is no
    * second redirect. The model is scaled only when an axis differs from 128, then the recolor and
    * retexture pairs are applied in order. It returns null when the archive has no data.
    */
   public final ModelData getModelData(int amount) {
      if(this.altIds != null && amount > 1) {
         int altId = -1;

         for(int index = 0; index < 10; ++index) {
            if(amount >= this.altIdRanges[index] && this.altIdRanges[index] != 0) {
               altId = this.altIds[index];
            }
         }

         if(altId != -1) {
            return GameState.getItemDefinition(altId).getModelData(1);
         }
      }

      ModelData data = ModelData.load(Archives.store, this.modelId * -1065714201, 0);
      if(data == null) {
         return null;
      } else {
         if(this.offsetX * 192362375 != 128 || this.offsetY * -1864065849 != 128 || this.offsetZ * -1066936323 != 128) {
            data.scale(this.offsetX * 192362375, this.offsetY * -1864065849, this.offsetZ * -1066936323);
         }

         int index;
         if(this.vertexXs != null) {
            for(index = 0; index < this.vertexXs.length; ++index) {
               data.recolor(this.vertexXs[index], this.vertexYs[index]);
            }
         }

         if(this.faceXs != null) {
            for(index = 0; index < this.faceXs.length; ++index) {
               data.retexture(this.faceXs[index], this.faceYs[index]);
            }
         }

         return data;
      }
   }

   /**
    * Returns the alternate definition chosen by the same last-match scan, or this when amount is 1
    * or less, no range matches, or altIds is null.
    */
   public SceneObjectDef getCountVariant(int amount) {
      if(this.altIds != null && amount > 1) {
         int altId = -1;

         for(int index = 0; index < 10; ++index) {
            if(amount >= this.altIdRanges[index] && this.altIdRanges[index] != 0) {
               altId = this.altIds[index];
            }
         }

         if(altId != -1) {
            return GameState.getItemDefinition(altId);
         }
      }

      return this;
   }

   /**
    * Checks whether the one or two secondary model files are cached in Archives.store. alternate
    * picks animD and animF instead of animC and animE. A first id of -1 means there is nothing to
    * load, so it returns true, and both files are checked rather than stopping at the first miss.
    */
   public final boolean areSecondaryModelsReady(boolean alternate) {
      int firstId = this.animC * 581949949;
      int secondId = this.animE * -1515231783;
      if(alternate) {
         firstId = this.animD * -1056522317;
         secondId = this.animF * 957226299;
      }

      if(firstId == -1) {
         return true;
      } else {
         boolean ready = true;
         if(!Archives.store.isFileCached(firstId, 0, 183776178)) {
            ready = false;
         }

         if(secondId != -1 && !Archives.store.isFileCached(secondId, 0, 913249120)) {
            ready = false;
         }

         return ready;
      }
   }

   /**
    * Same readiness check for up to three primary model ids, with alternate switching to modelC,
    * modelD and animB.
    */
   public final boolean arePrimaryModelsReady(boolean alternate) {
      int firstId = this.modelA * -923439813;
      int secondId = this.modelB * 1026282533;
      int thirdId = this.animA * 135071437;
      if(alternate) {
         firstId = this.modelC * -219283847;
         secondId = this.modelD * 1201840743;
         thirdId = this.animB * -257942163;
      }

      if(firstId == -1) {
         return true;
      } else {
         boolean ready = true;
         if(!Archives.store.isFileCached(firstId, 0, 839387507)) {
            ready = false;
         }

         if(secondId != -1 && !Archives.store.isFileCached(secondId, 0, -1673125648)) {
            ready = false;
         }

         if(thirdId != -1 && !Archives.store.isFileCached(thirdId, 0, -180792512)) {
            ready = false;
         }

         return ready;
      }
   }

   /**
    * Loads the primary model from one to three parts and merges them; the third id counts only
    * when the second is set. The part is then raised by modelAOffset, or by modelCOffset when
    * alternate is set, and recolored and retextured. It returns null when the first id is -1.
    */
   public final ModelData getPrimaryModel(boolean alternate) {
      int firstId = this.modelA * -923439813;
      int secondId = this.modelB * 1026282533;
      int thirdId = this.animA * 135071437;
      if(alternate) {
         firstId = this.modelC * -219283847;
         secondId = this.modelD * 1201840743;
         thirdId = this.animB * -257942163;
      }

      if(firstId == -1) {
         return null;
      } else {
         ModelData data = ModelData.load(Archives.store, firstId, 0);
         int index;
         if(secondId != -1) {
            ModelData second = ModelData.load(Archives.store, secondId, 0);
            if(thirdId != -1) {
               ModelData third = ModelData.load(Archives.store, thirdId, 0);
               ModelData[] parts = new ModelData[]{data, second, third};
               data = new ModelData(parts, 3);
            } else {
               ModelData[] parts = new ModelData[]{data, second};
               data = new ModelData(parts, 2);
            }
         }

         if(!alternate && this.modelAOffset * 527003271 != 0) {
            data.translate(0, this.modelAOffset * 527003271, 0);
         }

         if(alternate && this.modelCOffset * 891952397 != 0) {
            data.translate(0, this.modelCOffset * 891952397, 0);
         }

         if(this.vertexXs != null) {
            for(index = 0; index < this.vertexXs.length; ++index) {
               data.recolor(this.vertexXs[index], this.vertexYs[index]);
            }
         }

         if(this.faceXs != null) {
            for(index = 0; index < this.faceXs.length; ++index) {
               data.retexture(this.faceXs[index], this.faceYs[index]);
            }
         }

         return data;
      }
   }

   /**
    * Loads the secondary model from one or two parts, merges them and applies the recolor and
    * retexture pairs. It returns null when the first id is -1, and applies no offset.
    */
   public final ModelData getSecondaryModel(boolean alternate) {
      int firstId = this.animC * 581949949;
      int secondId = this.animE * -1515231783;
      if(alternate) {
         firstId = this.animD * -1056522317;
         secondId = this.animF * 957226299;
      }

      if(firstId == -1) {
         return null;
      } else {
         ModelData data = ModelData.load(Archives.store, firstId, 0);
         if(secondId != -1) {
            ModelData second = ModelData.load(Archives.store, secondId, 0);
            ModelData[] parts = new ModelData[]{data, second};
            data = new ModelData(parts, 2);
         }

         int index;
         if(this.vertexXs != null) {
            for(index = 0; index < this.vertexXs.length; ++index) {
               data.recolor(this.vertexXs[index], this.vertexYs[index]);
            }
         }

         if(this.faceXs != null) {
            for(index = 0; index < this.faceXs.length; ++index) {
               data.retexture(this.faceXs[index], this.faceYs[index]);
            }
         }

         return data;
      }
   }

   /**
    * Count variants are handed off before the cache lookup, so only this definition's own model is
    * cached under its cacheKey. On a miss it loads, scales, recolors and retextures the data, then
    * lights it with bases 64 and 768 shifted by ambientScale and contrastScale. The model is
    * marked as an item model and cached before it is returned.
    */
   public final Model getModel(int amount) {
      if(this.altIds != null && amount > 1) {
         int altId = -1;

         for(int index = 0; index < 10; ++index) {
            if(amount >= this.altIdRanges[index] && this.altIdRanges[index] != 0) {
               altId = this.altIds[index];
            }
         }

         if(altId != -1) {
            return GameState.getItemDefinition(altId).getModel(1);
         }
      }

      Model cached = (Model)Caches.modelCacheMap.get(this.cacheKey * 1539412267);
      if(cached != null) {
         return cached;
      } else {
         ModelData data = ModelData.load(Archives.store, this.modelId * -1065714201, 0);
         if(data == null) {
            return null;
         } else {
            if(this.offsetX * 192362375 != 128 || this.offsetY * -1864065849 != 128 || this.offsetZ * -1066936323 != 128) {
               data.scale(this.offsetX * 192362375, this.offsetY * -1864065849, this.offsetZ * -1066936323);
            }

            int index;
            if(this.vertexXs != null) {
               for(index = 0; index < this.vertexXs.length; ++index) {
                  data.recolor(this.vertexXs[index], this.vertexYs[index]);
               }
            }

            if(this.faceXs != null) {
               for(index = 0; index < this.faceXs.length; ++index) {
                  data.retexture(this.faceXs[index], this.faceYs[index]);
               }
            }

            Model model = data.toModel(64 + this.ambientScale * 1037157411, 768 + this.contrastScale * 517891679, -50, -10, -50);
            model.itemModel = true;
            Caches.modelCacheMap.put(model, this.cacheKey * 1539412267);
            return model;
         }
      }
   }

   static Renderer[] loadAllIcons() {
      // Builds one sprite per frame, taking sizes and offsets from the static arrays of
      // SpriteData, CursorDispatch and GameState, and palette indices from KindValue.data.
      Renderer[] sprites = new Renderer[SpriteData.frameStep * -877080713];

      for(int index = 0; index < SpriteData.frameStep * -877080713; ++index) {
         Renderer sprite = sprites[index] = new Renderer();
         sprite.maxWidth = SpriteData.maxWidth * 1155403717;
         sprite.maxHeight = SpriteData.maxHeight * 1186444245;
         sprite.offsetX = SpriteData.tileSeedX[index];
         sprite.offsetY = SpriteData.tileSeedY[index];
         sprite.width = CursorDispatch.modelIds[index];
         sprite.height = GameState.frameWidths[index];
         int pixelCount = sprite.height * sprite.width;
         byte[] paletteIndices = KindValue.data[index];
         sprite.pixels = new int[pixelCount];

         for(int pixel = 0; pixel < pixelCount; ++pixel) {
            // The & 255 turns the signed byte into an index from 0 to 255, so byte -1 maps to
            // Timer.palette[255].
            sprite.pixels[pixel] = Timer.palette[paletteIndices[pixel] & 255];
         }
      }

      // Timer.clear() runs only after every frame has been converted, so the palette is still in
      // place for each lookup.
      Timer.clear();
      return sprites;
   }

   /**
    * Same conversion as loadAllIcons, but only for frame 0, and it calls Timer.clear() afterwards
    * as well.
    */
   static Renderer loadDefaultIcon() {
      Renderer sprite = new Renderer();
      sprite.maxWidth = SpriteData.maxWidth * 1155403717;
      sprite.maxHeight = SpriteData.maxHeight * 1186444245;
      sprite.offsetX = SpriteData.tileSeedX[0];
      sprite.offsetY = SpriteData.tileSeedY[0];
      sprite.width = CursorDispatch.modelIds[0];
      sprite.height = GameState.frameWidths[0];
      int pixelCount = sprite.height * sprite.width;
      byte[] paletteIndices = KindValue.data[0];
      sprite.pixels = new int[pixelCount];

      for(int pixel = 0; pixel < pixelCount; ++pixel) {
         sprite.pixels[pixel] = Timer.palette[paletteIndices[pixel] & 255];
      }

      Timer.clear();
      return sprite;
   }

   /**
    * Sets defaults before readAll overrides them. The name is the literal text "null", action slot
    * 2 and option slot 4 get default strings, and varbitId and varpId start at -1, which keeps
    * renderIcon from building a linked icon on that branch.
    */
   SceneObjectDef() {
      this.name = "null";
      this.size = -1530229008;
      this.rotation = 0;
      this.translateX = 0;
      this.translateY = 0;
      this.translateZ = 0;
      this.ambient = 0;
      this.contrast = -634828929;
      this.clipped = false;
      this.modelA = 492117005;
      this.modelB = 959436883;
      this.modelAOffset = 0;
      this.modelC = -1976830921;
      this.modelD = 277653161;
      this.modelCOffset = 0;
      this.animA = 112306683;
      this.animB = -1830515813;
      this.animC = -1209387861;
      this.animE = -16960105;
      this.animD = 2123626629;
      this.animF = 522275853;
      this.mapSceneId = 0;
      this.mapIconA = 1297858855;
      this.mapIconB = 1236475361;
      this.offsetX = -227599488;
      this.offsetY = -1397589120;
      this.offsetZ = -752964992;
      this.ambientScale = 0;
      this.contrastScale = 0;
      this.wallHeight = 0;
      this.solid = false;
      this.actions = new String[]{null, null, Strings.defaultAction, null, null};
      this.optionNames = new String[]{null, null, null, null, Strings.defaultOption};
      this.varbitId = -1;
      this.varpId = -1;
      this.decorA = 1221893825;
      this.decorB = -1053045751;
   }
}
